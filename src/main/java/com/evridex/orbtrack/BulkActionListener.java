package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * The "yes" of the "remove N orbitals?" confirmation: deletes the removable selected orbitals,
 * leaves the selection mode and reloads the orbital data and the list.
 */
final class BulkActionListener implements DialogInterface.OnClickListener
{
    final SelectableListFragment fragment;
    final Resources resources;
    final String quantity;

    BulkActionListener(SelectableListFragment fragment, Resources resources, String quantity)
    {
        this.fragment = fragment;
        this.resources = resources;
        this.quantity = quantity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Context context = fragment.getContext();
        if (context == null) return;
        int removed = 0;

        for (Object item : fragment.selectedItems.toArray())
        {
            int id = ((CheckableItem)item).groupId;
            if (Database.isRemovable(context, id) && Database.deleteOrbital(context, id)) removed++;
        }

        fragment.exitSelectionMode();
        Toast.makeText(context, resources.getString(R.string.bulk_action_prompt) + " " + quantity + " (" + removed + ")", Toast.LENGTH_SHORT).show();
        MainActivity.loadSatelliteData(context, fragment.getView());
        // Attaching the adapter again makes it load the saved orbitals afresh.
        if (fragment.recyclerView != null)
        {
            fragment.recyclerView.setAdapter(null);
            fragment.recyclerView.setAdapter(fragment.adapter);
        }
    }
}
