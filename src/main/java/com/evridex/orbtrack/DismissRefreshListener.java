package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Forwards every dialog dismissal to PrefUtils.loadSettings with the context given at
 * construction.
 */
final class DismissRefreshListener implements DialogInterface.OnDismissListener
{
    final Context context;

    DismissRefreshListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        PrefUtils.loadSettings(this.context);
    }
}
