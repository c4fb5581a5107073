/*
 * Dialog button handler that opens the system location source settings screen from the given
 * activity, for any button, since which is ignored.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
	final Context context;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		
		context.startActivity(intent);
	}

	LocationSettingsClickListener(Activity activity) { context = activity; }
}
