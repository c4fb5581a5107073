/*
 * Looks up every view of an orbit row once, when the holder is built, so that each bind reuses the
 * fields instead of searching the row again.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the orbit list (R.layout.listview_item_orbit).
 */
public class OrbitViewHolder extends HolderBase
{
    public final View itemLayout, loadingView, ageIndicator, ageLayout, colorButton, visibleButton;
    public final ImageView iconView;
    public final TextView nameText, ageText;

    public OrbitViewHolder(View v)
    {
        super(v, -1);
        // findViewById returns null when the inflated row lacks an id, so code using these fields
        // must allow for null.
        itemLayout = v.findViewById(R.id.orbit_item_layout);
        loadingView = v.findViewById(R.id.orbit_item_loading);
        iconView = v.findViewById(R.id.orbit_item_icon);
        nameText = v.findViewById(R.id.orbit_item_name);
        ageText = v.findViewById(R.id.orbit_item_age);
        ageIndicator = v.findViewById(R.id.orbit_item_age_indicator);
        ageLayout = v.findViewById(R.id.orbit_item_age_layout);
        colorButton = v.findViewById(R.id.orbit_item_color);
        visibleButton = v.findViewById(R.id.orbit_item_visible);
    }
}
