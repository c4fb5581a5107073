package com.evridex.orbtrack;

import android.content.Context;
import android.widget.TextView;

/**
 * The detail rows of the selected orbital's panel and the item they show; DetailsRefreshTask
 * (kind 0) refreshes the rows from the item's current position.
 */
final class DetailsPanel
{
    /** One position of the item: ground point, speed, its label and the value shown with it. */
    static final class Position
    {
        double latitude, longitude, altitude, speed = Double.MAX_VALUE, detailValue;
        String label;
    }

    /** The shown item: its positions, the current one first. */
    static final class Item
    {
        Position[] positions = {new Position()};
    }

    final Context context;
    final TextView[] detailTexts;
    Item currentItem = new Item();

    DetailsPanel(Context context, TextView[] detailTexts)
    {
        this.context = context;
        this.detailTexts = detailTexts;
    }
}
