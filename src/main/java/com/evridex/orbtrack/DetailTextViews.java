package com.evridex.orbtrack;

import android.content.Context;
import android.widget.TextView;

/**
 * The value views of an orbital row and its item; DelayedTextUpdater fills them with the item's
 * first entry (distance, speed, elevation, comment, value).
 */
final class DetailTextViews
{
    final Context context;
    final TextView[] textViews;
    final OrbitInfoItem item;

    DetailTextViews(Context context, TextView[] textViews, OrbitInfoItem item)
    {
        this.context = context;
        this.textViews = textViews;
        this.item = item;
    }
}
