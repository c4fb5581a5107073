package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.HashMap;

/**
 * The app's preferences (file "Settings", the file every CustomPreference writes by default) with
 * their defaults, the values that views read without a Context (kept current by loadSettings and
 * the setters), and the settings of each home-screen widget (file "WidgetSettings", each key
 * followed by the widget id; Integer.MAX_VALUE is the widget being set up).
 * PrefUtils and Prefs are this class under the names other callers use.
 */
public class AppSettings
{
    static final String PREFS_NAME = "Settings";
    static final String WIDGET_PREFS_NAME = "WidgetSettings";

    private static final HashMap<String, Object> defaults = new HashMap<>();

    static
    {
        final Object[] values = {
                "FirstRun", true, "AcceptedPrivacy", false,
                "DarkTheme", false, "ColorTheme", 0, "SatelliteIcon", 0, "OrbitalIcons", 0,
                "MetricUnits", true, "AllowNumberCommas", true,
                "UseCombinedCurrentLayout", false, "UseCurrentGridLayout", false, "ShowNonSatelliteColors", false,
                "ListUpdateDelay", 1000, "ListShowPassProgress", true,
                "MapDisplayType", 1, "MapUpdateDelay", 1000, "MapShowToolbars", true, "MapShowZoom", true,
                "MapShowGrid", false, "MapGridColor", 0xFF808080, "MapRotateAllowed", true, "MapShowLabelsAlways", true,
                "MapShowFootprint", false, "MapShowSelectedFootprint", true, "MapShowSunlight", true, "MapShowStars", true,
                "MapShowOrbitalDirection", true, "MapShowOrbitalDirectionLimit", 10,
                "MapMarkerInfoLocation", 1, "MapMarkerShowBackground", true, "MapMarkerShowShadow", true,
                "MapMarkerScale", 1.0f, "MapMarkerLocationIcon", 0, "MapMarkerLocationIconUseTint", false,
                "MapMarkerLocationIconTintColor", 0xFF0000FF, "MapLayerTypeMap", 0, "MapLayerTypeGlobe", 0,
                "LensUpdateDelay", 250, "LensEnabled", true, "LensUseCamera", false, "LensUseHorizon", true, "LensRotate", true,
                "LensUseAutoWidth", true, "LensWidth", 39.0f, "LensUseAutoHeight", true, "LensHeight", 29.0f,
                "LensAzimuthUserOffset", 0.0f,
                "SatelliteSource", 0, "SatelliteSourceShared", true, "AltitudeSource", 2,
                "SatelliteAutoUpdateRate", 86400000L, "SatelliteAutoUpdateHour", 12, "SatelliteAutoUpdateMinute", 0,
                "NotifyPassStart", true, "NotifyPassEnd", false,
        };

        for(int index = 0; index < values.length; index += 2)
        {
            defaults.put((String)values[index], values[index + 1]);
        }
    }

    //values read without a Context
    static boolean metricUnits = true;
    static boolean allowNumberCommas = true;
    static boolean mapShowFootprint = false;
    static boolean mapShowSelectedFootprint = true;
    static boolean mapShowLabelsAlways = true;
    static boolean useCurrentGridLayout = false;
    static int mapMarkerInfoLocation = 1;
    /** The lens view's on/off button state (saved as "LensEnabled"). */
    static boolean visible = true;
    /** The lens view's second button; not saved. */
    static boolean toggleState = false;

    static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences.Editor getEditor(Context context)
    {
        return getPreferences(context).edit();
    }

    /**
     * The stored value of key, or its default when nothing is stored (null for a key without one).
     */
    static Object getValue(Context context, String key)
    {
        final Object value = getPreferences(context).getAll().get(key);

        return value != null ? value : defaults.get(key);
    }

    /**
     * Stores the default of every setting that has no stored value yet, so that a settings row
     * storing the value it shows changes nothing (and tells no listener).
     */
    static void storeDefaults(Context context)
    {
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for(String key : defaults.keySet())
        {
            final Object value = defaults.get(key);

            if(preferences.contains(key)) continue;
            if(value instanceof Boolean) editor.putBoolean(key, (Boolean)value);
            else if(value instanceof Integer) editor.putInt(key, (Integer)value);
            else if(value instanceof Long) editor.putLong(key, (Long)value);
            else if(value instanceof Float) editor.putFloat(key, (Float)value);
        }
        editor.commit();
    }

    static boolean getBoolean(Context context, String key)
    {
        final Object value = getValue(context, key);

        return value instanceof Boolean ? (Boolean)value : value instanceof String ? Boolean.parseBoolean((String)value) : false;
    }

    /**
     * Number keys may be stored as any number type (a spinner saves a Byte or Integer with putInt,
     * a Long with putLong) or as text; every getter converts.
     */
    private static Number getNumber(Context context, String key)
    {
        final Object value = getValue(context, key);

        if(value instanceof Number)
        {
            return (Number)value;
        }
        if(value instanceof String)
        {
            try
            {
                return Double.valueOf((String)value);
            }
            catch(NumberFormatException ignored)
            {
            }
        }
        final Object fallback = defaults.get(key);

        return fallback instanceof Number ? (Number)fallback : 0;
    }

    static int getInt(Context context, String key)
    {
        return getNumber(context, key).intValue();
    }

    static long getLong(Context context, String key)
    {
        return getNumber(context, key).longValue();
    }

    static float getFloat(Context context, String key)
    {
        return getNumber(context, key).floatValue();
    }

    static int getColor(Context context, String key)
    {
        return getInt(context, key);
    }

    static boolean getPreferenceBoolean(Context context, String key)
    {
        return getBoolean(context, key);
    }

    static int getPreferenceInt(Context context, String key)
    {
        return getInt(context, key);
    }

    static void setPreferenceBoolean(Context context, String key, boolean value)
    {
        getEditor(context).putBoolean(key, value).apply();
    }

    static void setPreferenceInt(Context context, String key, int value)
    {
        getEditor(context).putInt(key, value).apply();
    }

    /**
     * Reads the values that are kept in memory again, e.g. after the settings screen changed them.
     */
    static void loadSettings(Context context)
    {
        metricUnits = getBoolean(context, "MetricUnits");
        allowNumberCommas = getBoolean(context, "AllowNumberCommas");
        mapShowFootprint = getBoolean(context, "MapShowFootprint");
        mapShowSelectedFootprint = getBoolean(context, "MapShowSelectedFootprint");
        mapShowLabelsAlways = getBoolean(context, "MapShowLabelsAlways");
        useCurrentGridLayout = getBoolean(context, "UseCurrentGridLayout");
        mapMarkerInfoLocation = getInt(context, "MapMarkerInfoLocation");
        visible = getBoolean(context, "LensEnabled");
    }

    static void setMetricUnits(Context context, boolean metric)
    {
        metricUnits = metric;
        setPreferenceBoolean(context, "MetricUnits", metric);
    }

    static void setAllowNumberCommas(Context context, boolean allow)
    {
        allowNumberCommas = allow;
        setPreferenceBoolean(context, "AllowNumberCommas", allow);
    }

    /**
     * 0 shows no info for the selected marker, 1 shows it at the marker and 2 also in the map's
     * toolbar.
     */
    static void setMapMarkerInfoLocation(Context context, int location)
    {
        mapMarkerInfoLocation = location;
        setPreferenceInt(context, "MapMarkerInfoLocation", location);
    }

    static void setMapShowFootprint(Context context, boolean show)
    {
        mapShowFootprint = show;
        setPreferenceBoolean(context, "MapShowFootprint", show);
    }

    static void setMapShowSelectedFootprint(Context context, boolean show)
    {
        mapShowSelectedFootprint = show;
        setPreferenceBoolean(context, "MapShowSelectedFootprint", show);
    }

    static void setUseCurrentGridLayout(Context context, boolean grid)
    {
        useCurrentGridLayout = grid;
        setPreferenceBoolean(context, "UseCurrentGridLayout", grid);
    }

    /**
     * The view the list pages offer next: 0 the lens, 1 the map.
     */
    static void setViewType(Context context, int viewType)
    {
        setPreferenceInt(context, "MapDisplayType", viewType);
    }

    static boolean usesCombinedLayout(Context context)
    {
        return getBoolean(context, "UseCombinedCurrentLayout");
    }

    /**
     * The list pages 0 to 2 of the current group can show a grid; page 3 (the combined page) never
     * does.
     */
    static boolean usesGridLayout(int page)
    {
        return useCurrentGridLayout && page >= 0 && page <= 2;
    }

    static boolean isMetric()
    {
        return metricUnits;
    }

    static boolean getShowOrbit()
    {
        return mapShowFootprint;
    }

    static boolean getShowSelectedOrbit()
    {
        return mapShowSelectedFootprint;
    }

    static boolean showSelectedInfo()
    {
        return mapMarkerInfoLocation != 0;
    }

    static boolean showInfoInToolbar()
    {
        return mapMarkerInfoLocation == 2;
    }

    static boolean showUnselectedLabels()
    {
        return mapShowLabelsAlways;
    }

    static boolean getShowNonSatelliteColors(Context context)
    {
        return getBoolean(context, "ShowNonSatelliteColors");
    }

    static boolean isDarkTheme(Context context)
    {
        return getBoolean(context, "DarkTheme");
    }

    /**
     * The theme must be set before the activity's views are made: dark or light, then the colour
     * overlay of "ColorTheme" (0 keeps the theme's own colours).
     */
    static void applyTheme(Activity activity)
    {
        final int colorTheme = getInt(activity, "ColorTheme");

        activity.setTheme(getThemeId(activity));

        if(colorTheme == 1 || colorTheme == 2)
        {
            activity.getTheme().applyStyle(colorTheme == 1 ? R.style.AppColors_1 : R.style.AppColors_2, true);
        }
    }

    static int getThemeId(Context context)
    {
        return isDarkTheme(context) ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    //map
    /**
     * The map's footprint button: the same setting as "MapShowFootprint".
     */
    static boolean getToggleState()
    {
        return mapShowFootprint;
    }

    static void setToggleState(Context context, boolean show)
    {
        setMapShowFootprint(context, show);
    }

    static void saveVisible(Context context, boolean show)
    {
        setPreferenceBoolean(context, "LensEnabled", show);
    }

    static void saveShowZoom(Context context, boolean show)
    {
        setPreferenceBoolean(context, "MapShowZoom", show);
    }

    /**
     * The layer chosen for the globe (toolbarType true) or for the flat map.
     */
    static int getMapLayerType(Context context, boolean toolbarType)
    {
        return getInt(context, toolbarType ? "MapLayerTypeGlobe" : "MapLayerTypeMap");
    }

    //location marker icons
    static final int[] locationIconIds = {R.drawable.map_location_icon_0, R.drawable.map_location_icon_1,
            R.drawable.map_location_icon_2, R.drawable.map_location_icon_3, R.drawable.map_location_icon_4,
            R.drawable.map_location_icon_5, R.drawable.map_location_icon_6, R.drawable.map_location_icon_7,
            R.drawable.map_location_icon_8, R.drawable.map_location_icon_9, R.drawable.map_location_icon_10,
            R.drawable.map_location_icon_11, R.drawable.map_location_icon_12, R.drawable.map_location_icon_13};

    /**
     * Every listed location icon is one colour and takes the tint; an unknown type falls back to
     * icon 0 untinted.
     */
    static boolean usesTint(int iconType)
    {
        return iconType >= 0 && iconType < locationIconIds.length;
    }

    static int getLocationIconId(Context context)
    {
        final int iconType = getInt(context, "MapMarkerLocationIcon");

        return usesTint(iconType) ? locationIconIds[iconType] : locationIconIds[0];
    }

    /**
     * The drawer shows the icon in the theme's tint unless the user chose a tint colour.
     */
    static boolean getLocationIconTinted(Context context)
    {
        return !getBoolean(context, "MapMarkerLocationIconUseTint");
    }

    //accounts and data sources
    /**
     * The login stored for a source, as [user, password] with null entries when none is stored;
     * only Space-Track (3) has one.
     */
    static String[] getCredentials(Context context, int source)
    {
        final SharedPreferences preferences = getPreferences(context);

        return source == 3 ? new String[]{preferences.getString("SpaceTrackUser", null), preferences.getString("SpaceTrackPwd", null)} : new String[]{null, null};
    }

    static void setSpaceTrackLogin(Context context, String user, String password)
    {
        getEditor(context).putString("SpaceTrackUser", user).putString("SpaceTrackPwd", password).apply();
    }

    /**
     * The source the orbital data is updated from (a SourceCatalog.tleCodes value).
     */
    static int getSatelliteSource(Context context)
    {
        return getInt(context, "SatelliteSource");
    }

    static int getDefaultSatelliteSource(Context context)
    {
        return (Integer)defaults.get("SatelliteSource");
    }

    static void setUpdateSource(Context context, byte source)
    {
        setPreferenceInt(context, "SatelliteSource", source);
    }

    /**
     * A per-source switch; with nothing stored it is on for the sources that serve GP data
     * (Celestrak 0 and Space-Track 2).
     */
    static boolean getSourceBoolean(Context context, String key, byte source)
    {
        return getPreferences(context).getBoolean(key, source == 0 || source == 2);
    }

    /** Leaves the extra button out of the login dialog (ShowDialogRunnable). */
    boolean hideExtraButton;

    //home-screen widgets
    private static final HashMap<String, Object> widgetDefaults = new HashMap<>();

    static
    {
        final Object[] values = {
                "noradId", Integer.MIN_VALUE, "orbitalType", 0, "displayName", "", "locationName", "",
                "locationFollow", true, "locationCustom", false,
                "globalBackground", true, "globalBackgroundColor", 0xC0000000, "topBackgroundColor", 0xC0000000,
                "middleBackgroundColor", 0xC0202020, "bottomBackgroundColor", 0xC0000000,
                "globalImage", true, "globalImageColor", 0xFFFFFFFF, "settingsImageColor", 0xFFFFFFFF,
                "orbitalImageColor", 0xFFFFFFFF, "locationImageColor", 0xFFFFFFFF,
                "borderType", 0, "borderColor", 0xFFFFFFFF, "globalText", true,
        };

        for(int index = 0; index < values.length; index += 2)
        {
            widgetDefaults.put((String)values[index], values[index + 1]);
        }
    }

    static SharedPreferences getWidgetPreferences(Context context)
    {
        return context.getSharedPreferences(WIDGET_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A widget's value of key, else the default of key (text colours white, text sizes 14,
     * text flags 0).
     */
    static Object getWidgetValue(Context context, int widgetId, String key)
    {
        final Object value = getWidgetPreferences(context).getAll().get(key + widgetId);

        if(value != null)
        {
            return value;
        }
        if(widgetDefaults.containsKey(key))
        {
            return widgetDefaults.get(key);
        }
        return key.endsWith("Size") ? 14f : key.endsWith("Color") ? 0xFFFFFFFF : 0;
    }

    static int getWidgetInt(Context context, int widgetId, String key)
    {
        final Object value = getWidgetValue(context, widgetId, key);

        return value instanceof Number ? ((Number)value).intValue() : 0;
    }

    static float getWidgetFloat(Context context, int widgetId, String key)
    {
        final Object value = getWidgetValue(context, widgetId, key);

        return value instanceof Number ? ((Number)value).floatValue() : 0;
    }

    static boolean getWidgetBoolean(Context context, int widgetId, String key)
    {
        return Boolean.TRUE.equals(getWidgetValue(context, widgetId, key));
    }

    static String getWidgetString(Context context, int widgetId, String key)
    {
        final Object value = getWidgetValue(context, widgetId, key);

        return value != null ? value.toString() : null;
    }

    /**
     * Stores a widget's value by its type (Boolean, Integer, Byte, Long, Float or String); null
     * removes it.
     */
    static void putWidgetValue(Context context, int widgetId, String key, Object value)
    {
        final SharedPreferences.Editor editor = getWidgetPreferences(context).edit();
        final String name = key + widgetId;

        if(value instanceof Boolean) editor.putBoolean(name, (Boolean)value);
        else if(value instanceof Integer || value instanceof Byte) editor.putInt(name, ((Number)value).intValue());
        else if(value instanceof Long) editor.putLong(name, (Long)value);
        else if(value instanceof Float) editor.putFloat(name, (Float)value);
        else if(value != null) editor.putString(name, value.toString());
        else editor.remove(name);
        editor.apply();
    }

    static void setNoradId(Context context, int widgetId, Integer noradId)
    {
        putWidgetValue(context, widgetId, "noradId", noradId);
    }

    static void setDisplayName(int widgetId, Context context, String name)
    {
        putWidgetValue(context, widgetId, "displayName", name);
    }

    static void setLocationName(int widgetId, Context context, String name)
    {
        putWidgetValue(context, widgetId, "locationName", name);
    }

    /**
     * A widget that neither follows the device's location nor has its own goes back to following
     * it.
     */
    static void setWidgetLocationDefaults(Context context, int widgetId)
    {
        putWidgetValue(context, widgetId, "locationFollow", true);
        putWidgetValue(context, widgetId, "locationCustom", false);
    }

    static boolean getWidgetLocationFollow(Context context, int widgetId)
    {
        return getWidgetBoolean(context, widgetId, "locationFollow");
    }

    static boolean getWidgetLocationCustom(Context context, int widgetId)
    {
        return getWidgetBoolean(context, widgetId, "locationCustom");
    }

    /**
     * A null style or colour leaves that one as it is.
     */
    static void setBorderStyle(Context context, int widgetId, Integer style, Integer color)
    {
        if(style != null) putWidgetValue(context, widgetId, "borderType", style);
        if(color != null) putWidgetValue(context, widgetId, "borderColor", color);
    }

    static void setGlobalText(Context context, int widgetId, Boolean global) { putWidgetValue(context, widgetId, "globalText", global); }

    static void setGlobalImage(Context context, int widgetId, Boolean global) { putWidgetValue(context, widgetId, "globalImage", global); }

    static void setGlobalBackground(Context context, int widgetId, Boolean global) { putWidgetValue(context, widgetId, "globalBackground", global); }

    static void setGlobalImageColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "globalImageColor", color); }

    static void setGlobalBackgroundColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "globalBackgroundColor", color); }

    static void setTopBackgroundColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "topBackgroundColor", color); }

    static void setMiddleBackgroundColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "middleBackgroundColor", color); }

    static void setBottomBackgroundColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "bottomBackgroundColor", color); }

    static void setSettingsImageColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "settingsImageColor", color); }

    static void setOrbitalImageColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "orbitalImageColor", color); }

    static void setLocationImageColor(Context context, int widgetId, Integer color) { putWidgetValue(context, widgetId, "locationImageColor", color); }

    /**
     * One text row of the widget being set up: its size, colour and flags (1 bold, 2 italic,
     * 3 both) under the row's three keys.
     */
    static void applyTableSetting(Context context, float size, int color, int flags, String sizeKey, String colorKey, String flagsKey)
    {
        putWidgetValue(context, Integer.MAX_VALUE, sizeKey, size);
        putWidgetValue(context, Integer.MAX_VALUE, colorKey, color);
        putWidgetValue(context, Integer.MAX_VALUE, flagsKey, flags);
    }

    static String getWidgetTitle(Context context, int widgetId)
    {
        return getWidgetString(context, widgetId, "displayName");
    }

    static String getWidgetSubtitle(Context context, int widgetId)
    {
        return getWidgetString(context, widgetId, "locationName");
    }

    static int getWidgetNoradId(Context context, int widgetId)
    {
        return getWidgetInt(context, widgetId, "noradId");
    }

    static byte getWidgetOrbitalType(Context context, int widgetId)
    {
        return (byte)getWidgetInt(context, widgetId, "orbitalType");
    }

    //main screen state, set by the pages that own it
    static View backButton;
    static boolean mapInfoShown;

    static View getBackButton()
    {
        return backButton;
    }
}
