package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One expandable drawer group: its title, icon and child entries.
 */
public final class TileGroup
{
    final String title;
    final Drawable icon;
    final TileItem[] items;

    public TileGroup(Context context, String title, int iconResId, TileItem[] items)
    {
        this.title = title;
        this.icon = AppUtils.getDrawable(context, iconResId, true);
        this.items = items;
    }
}
