/*
 * Toggles one orbital's visibility from its list row. It flips the item flag, swaps the row button
 * icon, saves the selection and then reloads satellite data.
 */
package com.evridex.orbtrack;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class FavoriteClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        int satId = this.item.id;
        // The XOR assignment flips visible in place and yields the new value.
        boolean newState = (this.item.visible ^= true);
        this.holder.visibleButton.setBackgroundDrawable(AppUtils.getDrawable(this.adapter.context, newState ? R.drawable.ic_satellite : R.drawable.ic_satellite_off, true));
        Database.setOrbitalSelected(this.adapter.context, satId, this.item.visible);
        // Only when the item is turned on, a stored orbital whose recent flag is false is taken
        // off the excluded list.
        if (this.item.visible) {
            PassData cachedSat = Database.getOrbital(this.adapter.context, satId, true);
            if (cachedSat != null && !cachedSat.recent) MainActivity.setExcluded(satId, false);
        }
        MainActivity.loadSatelliteData(this.adapter.context, this.viewHolder.itemView);
    }

    final OrbitListAdapter adapter;
    final OrbitItem item;
    final OrbitViewHolder holder;
    final RecyclerView.ViewHolder viewHolder;

    FavoriteClickListener(OrbitListAdapter listAdapter, OrbitItem orbitalItem, OrbitViewHolder itemHolder, RecyclerView.ViewHolder recyclerHolder) {
        this.adapter = listAdapter;
        this.item = orbitalItem;
        this.holder = itemHolder;
        this.viewHolder = recyclerHolder;
    }
}
