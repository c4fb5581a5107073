/*
 * Runs the setup of a pass widget and keeps every widget's settings as single keys in the widget
 * store. Setup edits a working copy held under SETUP_ID. onCreate copies a placed widget's stored
 * values into that copy (loadSetup), builds the shared ThemeSettings and WidgetConfig from it, and
 * shows the settings pager above a Done button whose WidgetSetupClickListener ends the setup. The
 * static getters and setters take any widget id, and WidgetConfig and the widget providers read
 * through them.
 */
package com.evridex.orbtrack;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;
import java.util.TimeZone;

/**
 * Setup screen of a pass widget, and the store of each widget's settings (AppSettings' widget
 * store, key + widget id; Integer.MAX_VALUE holds the widget being set up).
 */
public abstract class WidgetConfigActivity extends AppCompatActivity
{
    // the text rows of ThemeSettings: fonts[0] is the global font, fonts[1..8] the rows
    static final String[] FONT_KEYS = {"global", "orbital", "passStart", "passEnd", "passElevation", "passAzimuthStart",
            "passAzimuthEnd", "passDuration", "location"};
    /**
     * The working copy's keys end in 2147483647, the suffix that loadSetup clears.
     */
    static final int SETUP_ID = Integer.MAX_VALUE;

    /**
     * Equals the number of text rows, nine.
     */
    static int configLimit = FONT_KEYS.length;
    /**
     * Shared with WidgetConfig and the settings pages. onCreate replaces it before widgetSettings,
     * because a WidgetConfig for SETUP_ID takes its pass state from settings.location.
     */
    static ThemeSettings settings;
    static WidgetConfig widgetSettings;

    Intent startIntent;
    /**
     * Kept in a field so the location receiver can end setup by clicking it.
     */
    Button done;
    // the device's location for a widget that follows it: kept, then setup is finished again
    final LocationMessageReceiver locationReceiver = new LocationMessageReceiver(0)
    {
        @Override
        protected void onObserverReceived(Context context, ZonedLocation observer)
        {
            // Nothing happens before onCreate has built the config and the button, or when no
            // observer came.
            if(widgetSettings != null && observer != null && done != null)
            {
                // The device's position is put into the setup's pass state before the click, so
                // the finishing listener sees it.
                widgetSettings.passState.primaryPass = observer;
                // performClick runs the same listener as a tap on Done.
                done.performClick();
            }
        }
    };

    /**
     * Subclasses bind the activity to one provider; WidgetPassBaseProvider.getProvider finds the
     * provider by these classes.
     */
    public abstract Class getAlarmReceiverClass();

    public abstract Class getProviderClass();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        startIntent = getIntent();
        // The host passes the id of the widget being placed. Without one, valid is false and no
        // stored values are loaded.
        int widgetId = startIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        boolean valid = widgetId != AppWidgetManager.INVALID_APPWIDGET_ID;

        // the host removes the widget unless setup ends with RESULT_OK
        setResult(RESULT_CANCELED);
        if(valid) loadSetup(this, widgetId);
        // Created after loadSetup has filled the SETUP_ID keys it is given.
        settings = new ThemeSettings(this, getProviderClass(), SETUP_ID);
        // This must follow settings, because its pass state is settings.location.
        widgetSettings = new WidgetConfig(this, SETUP_ID);

        done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new WidgetSetupClickListener(this, widgetId, valid, getProviderClass(), getClass()));

        // the settings pages above the button
        LinearLayout content = new LinearLayout(this);
        ViewPager pager = new ViewPager(this);

        content.setOrientation(LinearLayout.VERTICAL);
        // Views built in code have no id, so the pager gets one that is unique in this hierarchy.
        pager.setId(View.generateViewId());
        // A height of 0 with weight 1 lets the pager take all the height the button leaves.
        content.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        pager.setAdapter(new WidgetPagerAdapter(getSupportFragmentManager(), null, getProviderClass(), new LocationHandler(this, this), new HostCallbacks(this)));
    }

    // a placed widget's setup starts from that widget's stored values, not the last setup's
    static void loadSetup(Context context, int widgetId)
    {
        SharedPreferences preferences = AppSettings.getWidgetPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // A widget with no stored noradId has nothing to load, so the working copy is left as it
        // is.
        if(!preferences.contains("noradId" + widgetId)) return;
        for(String key : preferences.getAll().keySet())
        {
            // Removes every key of the previous working copy, that is, each key ending in the
            // SETUP_ID digits.
            if(key.endsWith(String.valueOf(SETUP_ID))) editor.remove(key);
        }
        // commit applies the removals before copying starts, so no old setup value remains beside
        // the copied ones.
        editor.commit();
        for(Map.Entry<String, ?> entry : preferences.getAll().entrySet())
        {
            // Only keys made of non-digits followed by exactly this id are copied. For widget 12,
            // latitude12 becomes the setup's latitude, but latitude112 does not match because its
            // prefix would hold a digit. Keys with no id, such as locationTime, stay shared.
            if(entry.getKey().matches("\\D+" + widgetId)) AppSettings.putWidgetValue(context, SETUP_ID, entry.getKey().replace(String.valueOf(widgetId), ""), entry.getValue());
        }
    }

    static boolean getEnabled(Context context, int widgetId)
    {
        return AppSettings.getWidgetLocationFollow(context, widgetId);
    }

    static boolean getActive(Context context, int widgetId)
    {
        return AppSettings.getWidgetLocationCustom(context, widgetId);
    }

    static int getIndex(Context context, int widgetId)
    {
        // -1 when the widget has no stored index.
        return AppSettings.getWidgetPreferences(context).getInt("locationIndex" + widgetId, -1);
    }

    static byte getKind(Context context, int widgetId)
    {
        // Narrowed to a byte, matching the byte that setLocation stores.
        return (byte)AppSettings.getWidgetInt(context, widgetId, "locationKind");
    }

    // the time of the last location written by any widget's setup
    static long getTime(Context context)
    {
        // Stored once for all widgets, without an id suffix, and 0 when never written.
        // scheduleLocationUpdates repeats at this interval and uses half an hour at 0.
        return AppSettings.getWidgetPreferences(context).getLong("locationTime", 0);
    }

    static String getName(Context context, int widgetId)
    {
        return AppSettings.getWidgetSubtitle(context, widgetId);
    }

    // the device's location as the app last saved it
    static ZonedLocation getDeviceLocation(Context context)
    {
        // Expects at least one location row of Type 0 and takes the first; an empty result makes
        // the index throw.
        LocationRecord device = Database.getLocations(context, "Type = 0")[0];
        MoonPosition geo = new MoonPosition();

        geo.latitude = device.latitude;
        geo.longitude = device.longitude;
        // The record's altitude in kilometres is stored in altitude unchanged.
        geo.altitude = device.altitudeKm;
        return new ZonedLocation(device.zoneId, geo);
    }

    /**
     * SETUP_ID never takes the device branch, so the setup always shows the coordinates it has
     * stored.
     */
    static ZonedLocation getLocation(Context context, int widgetId)
    {
        MoonPosition geo = new MoonPosition();

        // a placed widget that follows the device is where the device is now
        if(widgetId != SETUP_ID && getMode(context, widgetId) == 0 && getEnabled(context, widgetId)) return getDeviceLocation(context);

        // a location never stored stays unset
        if(AppSettings.getWidgetPreferences(context).contains("latitude" + widgetId))
        {
            // setLocation stores these as floats, so they keep a precision of about 1e-5 degree.
            geo.latitude = AppSettings.getWidgetPreferences(context).getFloat("latitude" + widgetId, 0);
            geo.longitude = AppSettings.getWidgetPreferences(context).getFloat("longitude" + widgetId, 0);
        }
        // A fixed location has no zone stored, so its zone id is null. A device-mode location
        // holds the device's zone at the time of setup.
        return new ZonedLocation(AppSettings.getWidgetPreferences(context).getString("zone" + widgetId, null), geo);
    }

    // 0: the device's location (its address is looked up), else a fixed location
    static byte getMode(Context context, int widgetId)
    {
        return (byte)AppSettings.getWidgetInt(context, widgetId, "locationMode");
    }

    static WidgetConfig getConfig(Context context, int widgetId)
    {
        // Each call reads the store afresh; nothing is cached between calls.
        return new WidgetConfig(context, widgetId);
    }

    static void setOrbitalName(int widgetId, Context context, String name)
    {
        AppSettings.setDisplayName(widgetId, context, name);
    }

    static void setOrbitalId(Context context, int widgetId, int id)
    {
        AppSettings.setNoradId(context, widgetId, id);
    }

    static void setOrbitalType(Context context, int widgetId, byte type)
    {
        AppSettings.putWidgetValue(context, widgetId, "orbitalType", type);
    }

    static void setLocation(Context context, Class setupClass, int widgetId, byte kind, int index, String name, double latitude, double longitude,
                            boolean follow, boolean custom, long time, boolean fixed)
    {
        AppSettings.putWidgetValue(context, widgetId, "locationKind", kind);
        AppSettings.putWidgetValue(context, widgetId, "locationIndex", index);
        AppSettings.setLocationName(widgetId, context, name);
        // Narrowed to float here; a value such as 179.123456 keeps only its first four or five
        // decimals.
        AppSettings.putWidgetValue(context, widgetId, "latitude", (float)latitude);
        AppSettings.putWidgetValue(context, widgetId, "longitude", (float)longitude);
        // A fixed location stores a null zone. Otherwise the device's default zone id at setup
        // time is stored.
        AppSettings.putWidgetValue(context, widgetId, "zone", fixed ? null : TimeZone.getDefault().getID());
        AppSettings.putWidgetValue(context, widgetId, "locationFollow", follow);
        AppSettings.putWidgetValue(context, widgetId, "locationCustom", custom);
        // Fixed is mode 1 and anything else is mode 0. getLocation follows the device only at mode
        // 0 with follow set.
        AppSettings.putWidgetValue(context, widgetId, "locationMode", fixed ? 1 : 0);
        // Unsuffixed, so this value is one for all widgets; apply writes it to disk in the
        // background.
        AppSettings.getWidgetPreferences(context).edit().putLong("locationTime", time).apply();
    }

    static void setUseGlobalTextColor(Context context, int widgetId, boolean use) { AppSettings.setGlobalText(context, widgetId, use); }

    static void setGlobalTextColor(Context context, int widgetId, int color) { AppSettings.putWidgetValue(context, widgetId, "globalTextColor", color); }

    static void setFirstTextColor(Context context, int widgetId, int color) { AppSettings.putWidgetValue(context, widgetId, "orbitalTextColor", color); }

    static void setSecondTextColor(Context context, int widgetId, int color) { AppSettings.putWidgetValue(context, widgetId, "passStartTextColor", color); }

    static void setThirdTextColor(Context context, int widgetId, int color) { AppSettings.putWidgetValue(context, widgetId, "passEndTextColor", color); }

    static void setUseGlobalBackground(Context context, int widgetId, boolean use) { AppSettings.setGlobalBackground(context, widgetId, use); }

    static void setGlobalBackground(Context context, int widgetId, int color) { AppSettings.setGlobalBackgroundColor(context, widgetId, color); }

    static void setBorder(Context context, int widgetId, int color, int style) { AppSettings.setBorderStyle(context, widgetId, style, color); }

    static void setFirstBackground(Context context, int widgetId, int color) { AppSettings.setTopBackgroundColor(context, widgetId, color); }

    static void setSecondBackground(Context context, int widgetId, int color) { AppSettings.setMiddleBackgroundColor(context, widgetId, color); }

    static void setThirdBackground(Context context, int widgetId, int color) { AppSettings.setBottomBackgroundColor(context, widgetId, color); }

    /**
     * WidgetConfig reads this key only for placed widgets; for SETUP_ID its font switch is the
     * globalText one.
     */
    static void setUseGlobalFont(Context context, int widgetId, boolean use) { AppSettings.putWidgetValue(context, widgetId, "globalFont", use); }

    private static void setFont(Context context, int widgetId, int row, String family, int style, float size)
    {
        // The keys are the row's FONT_KEYS prefix plus TextFamily, TextWeight or TextSize, the
        // same three that WidgetConfig reads back.
        AppSettings.putWidgetValue(context, widgetId, FONT_KEYS[row] + "TextFamily", family);
        AppSettings.putWidgetValue(context, widgetId, FONT_KEYS[row] + "TextWeight", style);
        AppSettings.putWidgetValue(context, widgetId, FONT_KEYS[row] + "TextSize", size);
    }

    /**
     * Rows follow FONT_KEYS: 0 is the global font, then 1 (orbital) through 8 (location).
     */
    static void setGlobalFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 0, family, style, size); }

    static void setFirstFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 1, family, style, size); }

    static void setSecondFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 2, family, style, size); }

    static void setThirdFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 3, family, style, size); }

    static void setFourthFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 4, family, style, size); }

    static void setFifthFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 5, family, style, size); }

    static void setSixthFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 6, family, style, size); }

    static void setSeventhFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 7, family, style, size); }

    static void setEighthFont(Context context, int widgetId, String family, int style, float size) { setFont(context, widgetId, 8, family, style, size); }
}
