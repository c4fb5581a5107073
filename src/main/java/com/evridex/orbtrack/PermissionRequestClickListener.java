package com.evridex.orbtrack;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.activity.result.ActivityResultLauncher;

/**
 * Every button of the dialog starts the permission request, because the button id is not checked.
 */
final class PermissionRequestClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    final ActivityResultLauncher launcher;

    PermissionRequestClickListener(Activity a, ActivityResultLauncher l)
    {
        activity = a;
        launcher = l;
    }

    @Override
    public final void onClick(DialogInterface d, int w)
    {
        // The false argument is passed through unchanged on every click.
        AppUtils.requestReadPermission(activity, false);
    }
}
