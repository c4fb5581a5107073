package com.evridex.orbtrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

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

    /**
     * The interval last applied for key (see handleIntervalChange), or -1 values when none was.
     */
    static IntervalValue getInterval(Context context, String key)
    {
        final SharedPreferences preferences = getPreferences(context);

        return new IntervalValue(preferences.getInt(key + "AppliedHour", -1), preferences.getInt(key + "AppliedMinute", -1), preferences.getLong(key + "AppliedRate", -1));
    }

    /**
     * Applies the time and interval chosen for key: records them as applied and reschedules the
     * automatic update.
     */
    static void handleIntervalChange(Context context, String key)
    {
        getEditor(context).putInt(key + "AppliedHour", getInt(context, key + "Hour")).putInt(key + "AppliedMinute", getInt(context, key + "Minute"))
                .putLong(key + "AppliedRate", getLong(context, key + "Rate")).apply();
        UpdateService.scheduleAutoUpdate(context);
    }

    //texts
    /**
     * The string resource named key, or key itself when there is none.
     */
    static String getLocalizedText(Resources resources, String key)
    {
        final int id = key != null ? resources.getIdentifier(key, "string", R.class.getPackage().getName()) : 0;

        return id != 0 ? resources.getString(id) : key;
    }

    /**
     * Whether a body above the horizon is rising or setting, or that it is below the horizon.
     */
    static String trendDescription(Context context, double elevation, boolean rising)
    {
        return context.getString(elevation < 0 ? R.string.trend_below_horizon : rising ? R.string.trend_rising : R.string.trend_setting);
    }

}
