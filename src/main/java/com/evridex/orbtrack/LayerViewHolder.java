/*
 * Keeps the icon and label views of one map-layer list row, found once by id when the holder is
 * created.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class LayerViewHolder extends RecyclerView.ViewHolder
{
    final AppCompatImageView icon;
    final TextView label;

    public LayerViewHolder(final View view)
    {
        super(view);

        this.icon = view.findViewById(R.id.map_layer_item_icon);
        this.label = view.findViewById(R.id.map_layer_item_label);
    }
}
