/*
 * Callback whose behaviour depends on which interface method is called and on the owner's type:
 * row taps for a SelectableListFragment, dialog dismissal for an ActivityUpdateListener, and
 * account choices for a SettingsActivity. Each method casts owner, so it must only be called
 * through the interface that matches the owner it was built with.
 */
package com.evridex.orbtrack;

import android.content.Intent;

final class SettingsCallback2 implements Tagged, ItemSelectionListener, AddListSelectionCallback, IntCallback, ErrorListener
{
	final Object owner;

	public SettingsCallback2(final Object passedOwner)
	{
		owner = passedOwner;
	}

	@Override
	public final void onSelected(final int position)
	{
		CheckableItem item = null;

		if (((SelectableListFragment) owner).adapter != null)
		{
			item = ((SelectableListFragment) owner).adapter.getItem(position);
		}

		if (item != null)
		{
			// Outside selection mode, an unchecked locked item with a checkbox becomes the only
			// selection; in selection mode a multi-select item is toggled using its expanded flag;
			// any other tap goes to the adapter.
			if (!((SelectableListFragment) owner).selectionMode && item.locked && item.checkBox != null && !item.checked)
			{
				((SelectableListFragment) owner).selectOnly(position);
			}
			else if (((SelectableListFragment) owner).selectionMode && item.multiSelect)
			{
				((SelectableListFragment) owner).setItemSelected(position, !item.expanded);
			}
			else
			{
				((SelectableListFragment) owner).adapter.onItemClick(((SelectableListFragment) owner).getPage(), item);
			}
		}
	}

	@Override
	public final void onDialogDismissed(final ChoiceDialog dialog, final int result)
	{
		// Only a positive result reloads the layout.
		if (result > 0)
		{
			MainActivity.reloadLayout(((ActivityUpdateListener) owner).activity, true);
		}
	}

	@Override
	public final void onChoice(final int id)
	{
		switch (id)
		{
		case 1:
		{
			final SettingsActivity activity = (SettingsActivity) owner;
			AppUtils.launch(activity.resultLauncher, AppUtils.getSignInClient(activity).getSignInIntent(), (byte) 10);
			break;
		}

		case 2:
		{
			final SettingsActivity activity = (SettingsActivity) owner;
			final Intent intent = new Intent(activity, DropboxAccess.class);
			intent.putExtra("loginOnly", true);
			AppUtils.launch(activity.resultLauncher, intent, (byte) 15);
			break;
		}

		case 3:
			AppUtils.showConfirmDialog((SettingsActivity) owner, id, new SettingsCallback(3, this));
			break;
		}
	}
}
