package com.evridex.orbtrack;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Every button of the dialog starts the permission request, because the button id is not checked.
 */
final class PermissionRequestClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    final androidx.activity.result.d_2 launcher;

    PermissionRequestClickListener(Activity a, androidx.activity.result.d_2 l)
    {
        activity = a;
        launcher = l;
    }

    @Override
    public final void onClick(DialogInterface d, int w)
    {
        // The false argument is passed through unchanged on every click.
        PrefUtils.requestPermission(activity, launcher, false);
    }
}
