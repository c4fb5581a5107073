package com.evridex.orbtrack;

import android.graphics.drawable.Drawable;

/**
 * One drawer entry: its label and icon.
 */
public final class TileItem
{
    final String title;
    final Drawable icon;

    public TileItem(String title, Drawable icon)
    {
        this.title = title;
        this.icon = icon;
    }
}
