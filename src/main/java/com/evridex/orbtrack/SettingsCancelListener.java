/*
 * Passes a dialog cancel, such as a back press, to SettingsActivity.onChoiceCancelled for the
 * stored activity.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnCancelListener
{
    final SettingsActivity activity;

    SettingsCancelListener(SettingsActivity a)
    {
        activity = a;
    }


    @Override
    public final void onCancel(DialogInterface d)
    {
        SettingsActivity.onChoiceCancelled(activity);
    }
}
