/*
 * Shows a fixed list of tiles, binding each one to a LayerViewHolder row from the layer layout,
 * with the tile's icon as the icon background and its title as the label. The items are copied
 * into an array at construction, so later changes to the passed list don't reach the adapter.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class TileAdapter extends ListPageAdapter {
	private final TileItem[] items;

    public TileAdapter(Context context, ArrayList<TileItem> items) {
		super(context);
		this.items=items.toArray(new TileItem[0]);
	}

	@Override
	public final int getItemCount() {
		return items!=null? items.length:0;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TileItem item=items[position];
		
		((LayerViewHolder)holder).icon.setBackgroundDrawable(item.icon);
		((LayerViewHolder)holder).label.setText(item.title);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
		LayerViewHolder eventHolder;
		View eventView;

		// With attachToRoot false, RecyclerView attaches the row itself; attachHolder is called
		// for each new row.
		eventView=LayoutInflater.from(parent.getContext()).inflate(R.layout.layer, parent, false);
		eventHolder=new LayerViewHolder(eventView);
		attachHolder(eventView,eventHolder);
		return eventHolder;
	}
}
