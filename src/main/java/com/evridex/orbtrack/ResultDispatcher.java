/*
 * Reacts to a choice dialog result for a list fragment. The result's notes are turned into a
 * source type, and an import request with that type is stored on the owner's
 * SatelliteListFragment. Type 3 goes to a result launcher from MainActivity and closes the dialog;
 * any other type starts an update on the fragment.
 */
package com.evridex.orbtrack;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;

final class ResultDispatcher implements ResultListener {
	final ReplyTarget owner;
	final Activity activity;
	final int iconIndex;

	ResultDispatcher(ReplyTarget replyTarget, FragmentActivity activityRef, int iconIndex) {
		this.owner=replyTarget;
		this.activity=activityRef;
		this.iconIndex=iconIndex;
	}

	@Override
	public final void onResult(ChoiceDialog source, int modelIndex, int highlightColor, String icon, String name, double lat, double lng, double alt, String tag, String notes, long altitudeTimestamp, int id, int reserved2, boolean built) {
		ActivityResultLauncher resultHandler;
		int resultCode;

		resultCode=AppUtils.getSourceType(activity,notes);
		((SatelliteListFragment)owner.fragment).setImportRequest(null,icon,tag,iconIndex,resultCode);

		if(resultCode==3) {
			resultHandler=null;

			// Outside MainActivity the handler stays null, and handleResult gets null.
			if(activity instanceof MainActivity) {
				resultHandler=((MainActivity)activity).getLauncher((byte)20);
				((MainActivity)activity).setExportInfo(null,icon,tag,iconIndex,resultCode);
			}

			AppUtils.handleResult(resultHandler);
			source.close();
		}
		else
			((SatelliteListFragment)owner.fragment).startUpdate((byte)3,true);
	}
}
