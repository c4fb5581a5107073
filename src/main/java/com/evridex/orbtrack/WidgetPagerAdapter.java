/*
 * Pages four widget settings fragments, each given the widget class and the two listeners, and
 * records each created page in a static holder array shared by all instances. refreshSecondWidget
 * reaches back through holders[1] to refresh the page at position 1.
 */
package com.evridex.orbtrack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

final class WidgetPagerAdapter extends FragmentPagerBase{
	/**
	 * Its length sets getCount to 4. Entries outlive this adapter, so a later adapter overwrites
	 * each position as it creates pages.
	 */
	private static final WidgetPageHolder[] holders = new WidgetPageHolder[4];

	private final WidgetSettingsListener callback;
	private final Class widgetClass;
	private final WidgetSetupReadyListener listener;

	public static void refreshSecondWidget(){
		final WidgetPageHolder holder = holders[1];

		if(holder != null) ((WidgetSettingsFragment)((TrackedOrbital)holder).pass).updateViews();
	}

	public WidgetPagerAdapter(FragmentManager fm, View loadingView, Class widgetClass, WidgetSettingsListener callback, WidgetSetupReadyListener listener){
		super(fm, loadingView, null, null, null, null, null, null, -1, null);

		this.widgetClass = widgetClass;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public int getCount(){
		return holders.length;
	}

	@Override
	public Fragment getItem(int position){
		final Bundle args = new Bundle();
		final WidgetSettingsFragment settings = new WidgetSettingsFragment();

		args.putSerializable("widgetClass", widgetClass);
		settings.setArguments(args);
		settings.setSettingsListener(listener);
		settings.setSettingsCallback(callback);

		holders[position] = new TrackedOrbital(this, settings);

		addPage(-1, position, -1, settings);

		return settings;
	}
}
