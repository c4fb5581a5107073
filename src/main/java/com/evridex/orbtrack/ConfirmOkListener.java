/*
 * Dialog button listener that reports an accepted confirmation for its stored list position by
 * calling handleConfirm with true; the button index is ignored.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

final class ConfirmOkListener implements DialogInterface.OnClickListener
{
	final MasterAddListActivity activity;
	final int position;
	
	ConfirmOkListener(final MasterAddListActivity _activity, final int _position)
	{
		activity = _activity;
		position = _position;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i)
	{
		activity.handleConfirm(position, true);
	}
}
