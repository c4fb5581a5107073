/*
 * Holds the row views found once in an orbit list item, so binding code reads fields instead of
 * searching the layout again. Several fields map to ids with other names, for example valueText
 * reads fromDateText, and a missing id leaves that field null.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class OrbitItemHolder extends HolderBase
{
//data
    final AppCompatImageView icon;
    final TextView nameText;
    final TextView valueText;
    final TextView unitText;
    final TextView rangeText;
    final TextView timeText;
    final TextView dateText;
    final TextView statusText;

//ctor
    public OrbitItemHolder(View v)
    {
        // The base holder is given -1 in place of an id.
        super(v, -1);

        icon = v.findViewById(R.id.iconImage);
        nameText = v.findViewById(R.id.iconText);
        valueText = v.findViewById(R.id.fromDateText);
        unitText = v.findViewById(R.id.fromTimeText);
        rangeText = v.findViewById(R.id.toDateText);
        timeText = v.findViewById(R.id.toTimeText);
        dateText = v.findViewById(R.id.durationText);
        statusText = v.findViewById(R.id.timeText);
    }
}
