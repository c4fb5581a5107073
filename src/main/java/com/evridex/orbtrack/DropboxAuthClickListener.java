/*
 * Dialog button handler that starts the Dropbox flow through DropboxAccess.start with the stored
 * activity and result launcher, for whichever button was pressed, since which is ignored.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.activity.result.ActivityResultLauncher;

final class DropboxAuthClickListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	final ActivityResultLauncher launcher;

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{ 
		DropboxAccess.start(activity, launcher, null, 1, false); 
	}

	DropboxAuthClickListener(Activity ctx, ActivityResultLauncher launcher)
	{
		activity = ctx;
		this.launcher = launcher;
	}
}
