/*
 * A RecyclerView holder with title, checkbox and icon slots. The constructor never looks them up,
 * so they stay null until something assigns them.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

final class SatelliteViewHolder extends RecyclerView.ViewHolder {
	public TextView title = null;
	public CheckBox checkBox = null;
	public AppCompatImageView icon = null;

	public SatelliteViewHolder(View view) {
		super(view);
	}
}
