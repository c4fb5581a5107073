/*
 * Reloads the settings each time the dialog it is attached to is dismissed, whether by a button,
 * the back key or a touch outside.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;

/**
 * On dismissal hands the stored context to Prefs.loadSettings.
 */
final class ReloadSettingsDismissListener implements DialogInterface.OnDismissListener
{
	final Context context;

	ReloadSettingsDismissListener(final Context context)
	{
		this.context = context;
	}

	@Override
	public final void onDismiss(final DialogInterface dialogInterface)
	{
		Prefs.loadSettings(context);
	}
}
