/*
 * Holds a row's icon, title and subtitle views, each looked up once by id when the holder is
 * created, and passes -1 to HolderBase.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class SatelliteRowHolder extends HolderBase {
	final AppCompatImageView icon;
	final TextView title, subtitle;

	public SatelliteRowHolder(View view) {
		super(view, -1);
		icon = view.findViewById(R.id.iconImage);
		title = view.findViewById(R.id.titleText);
		subtitle = view.findViewById(R.id.subtitleText);
	}
}
