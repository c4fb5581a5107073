package com.evridex.orbtrack;

import android.content.Context;

/**
 * The app's settings helper under the name some callers use; the settings themselves are in
 * AppSettings.
 */
final class PrefUtils extends AppSettings
{
    /** The choices of "MapMarkerLocationIcon", made by loadIcons; null until then. */
    static SpinnerItem[] icons;

    /**
     * Makes the icon choices once (set icons to null first to make them again), each drawn in the
     * chosen tint colour when "MapMarkerLocationIconUseTint" is on, else in the theme's tint.
     */
    static void loadIcons(Context context)
    {
        if(icons != null)
        {
            return;
        }

        final boolean useTint = getBoolean(context, "MapMarkerLocationIconUseTint");
        final int tint = useTint ? getColor(context, "MapMarkerLocationIconTintColor") : 0;
        final SpinnerItem[] items = new SpinnerItem[locationIconIds.length];

        for(int index = 0; index < items.length; index++)
        {
            items[index] = new SpinnerItem(locationIconIds[index], tint, tint, -1, null, 0, 0, !useTint, "", index);
        }
        icons = items;
    }
}
