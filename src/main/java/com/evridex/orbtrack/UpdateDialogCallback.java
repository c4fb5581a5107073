package com.evridex.orbtrack;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * owner must be an ActivityUpdateListener for updates, a ReplyTarget holding a
 * SatelliteListFragment for dismissal and a SelectableListFragment for a row's long press.
 */
final class UpdateDialogCallback implements OrbitMarker, PassResultListener, ItemSelectionListener, IntCallback
{
	final Object owner;

	public UpdateDialogCallback(final Object owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onResult(final ApiResponse info, final boolean allowAllUpdates)
	{
		// An update runs when all updates are allowed or error info is present.
		if (allowAllUpdates || info != null)
		{
			final AppCompatActivity activity = ((ActivityUpdateListener) owner).activity;
			final ArrayList items = MainActivity.collectNotUpdated();
			if (activity != null)
			{
				// The title's plural form follows the number of items.
				UpdateService.startUpdate(activity, activity.getResources().getQuantityString(R.plurals.updating_orbitals_title, items.size()), items, true, false);
			}
		}
	}

	@Override
	public final void onDialogDismissed(final ChoiceDialog dialog, final int result)
	{
		((SatelliteListFragment) ((ReplyTarget) owner).fragment).setAllSelected(false);
	}

	/**
	 * A long press on a row that can be selected starts the page's selection with that row.
	 */
	@Override
	public final void onSelected(final int position)
	{
		final SelectableListFragment fragment = (SelectableListFragment) owner;
		final CheckableItem item = fragment.adapter != null ? fragment.adapter.getItem(position) : null;

		if (item == null || !item.multiSelect) return;

		if (!fragment.selectionMode)
		{
			fragment.selectionMode = true;
			fragment.setSelectionMode(true);
			fragment.onSelectionStarted();
			fragment.toggleActionMode(true);
			SelectableListFragment.notifySelectionChanged(fragment);
		}

		fragment.setItemSelected(position, true);
	}
}
