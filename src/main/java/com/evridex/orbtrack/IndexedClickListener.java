/*
 * Handles clicks by kind, and only kind 3 acts: a click shows the adapter's filter table when it
 * is hidden and hides it when it is visible.
 */
package com.evridex.orbtrack;

import android.view.View;

/**
 * Kind 3: the filter toggle button shows or hides the adapter's filter table.
 */
final class IndexedClickListener implements View.OnClickListener
{
    final int kind;
    final Object owner;

    IndexedClickListener(int kind, Object owner)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (kind == 3)
        {
            FilterableOrbitAdapter adapter = (FilterableOrbitAdapter)owner;
            // A filter table that is still null counts as hidden, so the first click expands it.
            adapter.setExpanded(adapter.filterTable == null || adapter.filterTable.getVisibility() != View.VISIBLE);
        }
    }
}
