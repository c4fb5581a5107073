package com.evridex.orbtrack;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * owner must be an ActivityUpdateListener for updates and a ReplyTarget holding a
 * SatelliteListFragment for dismissal.
 */
final class UpdateDialogCallback implements OrbitMarker, PassResultListener, ItemSelectionListener
{
	final Object owner;

	public UpdateDialogCallback(final Object _owner)
	{
		owner = _owner;
	}

	@Override
	public final void onUpdateRequested(final ErrorInfo info, final boolean allowAllUpdates)
	{
		// An update runs when all updates are allowed or error info is present.
		if (allowAllUpdates || info != null)
		{
			final AppCompatActivity activity = ((ActivityUpdateListener) owner).activity;
			final ArrayList items = MainActivity.collectNamedPasses();
			if (activity != null)
			{
				// The title's plural form follows the number of items.
				UpdateService.startUpdate(activity, activity.getResources().getQuantityString(2131689486, items.size()), items, true, false);
			}
		}
	}

	@Override
	public final void onDialogDismiss(final ChoiceDialog dialog, final int result)
	{
		((SatelliteListFragment) ((ReplyTarget) owner).fragment).setAllSelected(false);
	}
}
