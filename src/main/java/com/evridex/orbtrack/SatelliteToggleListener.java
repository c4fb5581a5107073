/*
 * Mirrors one widget-setting switch: each change stores the checked state in the shared
 * WidgetConfigActivity.settings row at index. It then applies that state through
 * WidgetSettingsFragment, using the row's table key and flags.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.widget.CompoundButton;

final class SatelliteToggleListener implements CompoundButton.OnCheckedChangeListener
{
	@Override
	public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		// Stored first so that getFlags() is read only after the row holds the new state.
		WidgetConfigActivity.settings.rows[ index ].checkedB = isChecked;
		WidgetSettingsFragment.applySettingFrom( fragment, context, WidgetConfigActivity.settings.tableKeys[ index ][ 2 ], WidgetConfigActivity.settings.rows[ index ].getFlags() );
	}
	
	SatelliteToggleListener( WidgetSettingsFragment fragment, byte index, Context context )
	{
		this.fragment = fragment;
		this.index = index;
		this.context = context;
	}
	
	final byte index;
	final Context context;
	final WidgetSettingsFragment fragment;
}
