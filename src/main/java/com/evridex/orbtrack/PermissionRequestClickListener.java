/*
 * Dialog button handler that asks AppUtils to request read permission for the stored activity,
 * passing false; it does not check which button was pressed.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.activity.result.ActivityResultLauncher;

final class PermissionRequestClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    final ActivityResultLauncher launcher;

    PermissionRequestClickListener(Activity activity, ActivityResultLauncher launcher)
    {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        AppUtils.requestReadPermission(activity, false);
    }
}
