package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Finishes the Dropbox sign-in: stores the account's e-mail address. The listener must be the
 * DropboxAccess.
 */
final class DropboxLoginTask extends BackgroundTask
{
	private final DbxClientV2 client;
	private final OrbitEventMarker listener;

	@Override
	protected final Object doInBackground(Object[] args)
	{
		String email = null;

		try
		{
			// Any failure leaves email null, which is later reported as RESULT_CANCELED.
			email = client.users().getCurrentAccount().getEmail();
		}
		catch(Exception ignore) {}

		if(listener != null)
		{
			DropboxAccess access = (DropboxAccess) listener;

			//does email address differ from the one stored in SharedPreferences?
			if(email != null && !email.equals(access.getSharedPreferences("dropboxSettings", Context.MODE_PRIVATE)
							.getString("userEmail", null)))
				DropboxAccess.onAccountChanged(access, email);

			// The result is OK only when an email was obtained.
			if(access.finishWhenDone)
			{
				access.setResult(email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, access.resultData);
				access.finish();
			}
		}

		return null;
	}

	DropboxLoginTask(DbxClientV2 client, OrbitEventMarker listener) { this.client = client; this.listener = listener; }
}
