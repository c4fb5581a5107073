package com.evridex.orbtrack;

import android.content.DialogInterface;
import android.content.res.Resources;

/**
 * OK of the question asked for an account row (group 1 Google, 2 Dropbox, 3 Space-Track): the
 * account list carries out that row's action.
 */
final class ItemDialogCallback implements DialogInterface.OnClickListener
{
    final AccountListAdapter adapter;
    final int group;

    /** The icon, resources and message are those of the dialog; only the group acts. */
    ItemDialogCallback(AccountListAdapter adapter, int group, int imageRes, Resources resources, String message)
    {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        adapter.onAccountAction(group);
    }
}
