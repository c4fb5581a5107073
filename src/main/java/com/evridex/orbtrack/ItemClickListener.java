/*
 * Click listener for one RecyclerView row that forwards the row's position to ListPageAdapter's
 * listener, but only while the adapter's enabled flag is set.
 */
package com.evridex.orbtrack;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class ItemClickListener implements View.OnClickListener
{
    final ListPageAdapter selection;
    final RecyclerView.ViewHolder viewHolder;

    ItemClickListener(ListPageAdapter selection, RecyclerView.ViewHolder viewHolder)
    {
        this.selection = selection;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view)
    {
        // The position is read at click time, so it can be RecyclerView.NO_POSITION (-1) during a
        // layout change.
        if(this.selection.listener != null && this.selection.enabled)
            this.selection.listener.onSelected(this.viewHolder.getAdapterPosition());
    }
}
