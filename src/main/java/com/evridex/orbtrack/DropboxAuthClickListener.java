package com.evridex.orbtrack;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Any dialog button starts DropboxAccess with the stored launcher; which is ignored.
 */
final class DropboxAuthClickListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	final androidx.activity.result.d_2 launcher;

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{ 
		DropboxAccess.start(activity, launcher, null, 1, false); 
	}

	DropboxAuthClickListener(Activity ctx, androidx.activity.result.d_2 launcher)
	{
		activity = ctx;
		this.launcher = launcher;
	}
}
