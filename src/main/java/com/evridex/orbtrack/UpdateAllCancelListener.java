package com.evridex.orbtrack;

import android.content.DialogInterface;

/**
 * Cancel of the "update all" prompt: nothing is updated, and the menu and button are shown again
 * for the current state.
 */
final class UpdateAllCancelListener implements DialogInterface.OnCancelListener
{
    final MainActivity activity;

    UpdateAllCancelListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        MainActivity.refreshMenuAndFab(activity);
    }
}
