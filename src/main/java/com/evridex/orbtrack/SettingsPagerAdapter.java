/*
 * Supplies the five settings tabs to a pager: a localized title for each position and a new
 * SettingsPage for each request, registered with the base class through addPage.
 */
package com.evridex.orbtrack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.content.res.Resources;
import android.view.ViewGroup;

public final class SettingsPagerAdapter extends FragmentPagerBase{
	public SettingsPagerAdapter(FragmentManager fm, ViewGroup rootView, CheckedItemListener listener, PagerState state, ActionListener callback, ViewInitializer initializer, int[] pageKeys){
		super(fm, rootView, callback, listener, null, state, null, initializer, 3, pageKeys);
	}

	@Override
	public int getCount(){return 5;}

	@Override
	public CharSequence getPageTitle(int position){
		final Resources resources = context.getResources();

		switch(position){
			case 0:
				return resources.getString(R.string.settings_page_accounts);
			case 1:
				return resources.getString(R.string.locations);
			case 2:
				return resources.getString(R.string.notifications);
			case 3:
				return resources.getString(R.string.updates);
			case 4:
				return resources.getString(R.string.widgets);
			default:
				// Positions outside 0..4 get the invalid title rather than throwing.
				return resources.getString(R.string.invalid);
		}
	}

	@Override
	public Fragment getItem(int position){
		// A position past the end of subPageIds throws.
		final int id = subPageIds[position];
		final SettingsPage fragment = new SettingsPage();

		// The page is registered under the adapter's pageGroup, with the id taken from subPageIds
		// at the same position.
		addPage(pageGroup, position, id, fragment);

		return fragment;
	}
}
