package com.evridex.orbtrack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A home-screen widget showing the next pass of its orbital over its location. Alarms at the
 * pass's start and end (or every half hour without a pass), and every interval chosen in its
 * setup, bring it up to date.
 */
public abstract class WidgetPassBaseProvider extends AppWidgetProvider
{
    static final String ACTION_SETTINGS_CLICK = "com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_SETTINGS_CLICK";
    static final String ACTION_UPDATE_PASS_ALARM = "com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_UPDATE_PASS_ALARM";
    static final String ACTION_UPDATE_WIDGETS_ALARM = "com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_UPDATE_WIDGETS_ALARM";
    static final String ACTION_UPDATE_LOCATION_ALARM = "com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_UPDATE_LOCATION_ALARM";

    public abstract Class getAlarmReceiverClass();

    public abstract Class getSetupActivityClass();

    public abstract boolean isEnabled();

    public abstract void updateAlarms(Context context, boolean register);

    public abstract void onDisabled();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for(int widgetId : appWidgetIds)
        {
            updateWidget(context, getClass(), getSetupActivityClass(), widgetId, appWidgetManager, getWidgetViews(context, getClass(), widgetId), true);
        }
        scheduleLocationUpdates(context, getClass(), true);
    }

    @Override
    public void onDisabled(Context context)
    {
        onDisabled();
        updateAlarms(context.getApplicationContext(), false);
        scheduleLocationUpdates(context, getClass(), false);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        if(ACTION_SETTINGS_CLICK.equals(intent.getAction()))
        {
            Intent setup = new Intent(context, getSetupActivityClass());

            setup.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
            setup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(setup);
        }
    }

    static final WidgetPassBaseProvider[] PROVIDERS = {new WidgetPassTinyProvider(), new WidgetPassSmallProvider(), new WidgetPassMediumProvider()};

    // the provider that a provider, setup activity or alarm receiver class belongs to
    static WidgetPassBaseProvider getProvider(Class cls)
    {
        for(WidgetPassBaseProvider provider : PROVIDERS)
        {
            if(cls == provider.getClass() || cls == provider.getSetupActivityClass() || cls == provider.getAlarmReceiverClass())
            {
                return provider;
            }
        }
        return PROVIDERS[0];
    }

    // each placed widget: titleRes is its id, activityClass its provider
    static ArrayList getWidgetItems(Context context)
    {
        ArrayList items = new ArrayList();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        for(WidgetPassBaseProvider provider : PROVIDERS)
        {
            for(int widgetId : manager.getAppWidgetIds(new ComponentName(context, provider.getClass())))
            {
                items.add(new TabSpec(widgetId, provider.getClass(), null));
            }
        }
        return items;
    }

    private static PendingIntent getBroadcast(Context context, Class receiverClass, String action, int widgetId)
    {
        Intent intent = new Intent(action);

        intent.setClass(context, receiverClass);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The next update of the widget: at the pass's start, else its end, once those are known and
     * still ahead; otherwise in half an hour.
     */
    static void scheduleUpdate(Context context, Class serviceClass, int widgetId, Calendar timeStart, Calendar timeEnd, boolean fromPass)
    {
        long now = System.currentTimeMillis();
        long time = now + AlarmManager.INTERVAL_HALF_HOUR;
        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if(fromPass && timeStart != null && timeStart.getTimeInMillis() > now)
        {
            time = timeStart.getTimeInMillis();
        }
        else if(fromPass && timeEnd != null && timeEnd.getTimeInMillis() > now)
        {
            time = timeEnd.getTimeInMillis();
        }
        alarms.set(AlarmManager.RTC, time, getBroadcast(context, getProvider(serviceClass).getAlarmReceiverClass(), ACTION_UPDATE_PASS_ALARM, widgetId));
    }

    /**
     * With on, all widgets of serviceClass's provider are brought up to date every interval chosen
     * in setup (half an hour while none is): a widget at the device's location may have no pass
     * to time its update by. Without, that stops (its last widget is gone).
     */
    static void scheduleLocationUpdates(Context context, Class serviceClass, boolean on)
    {
        long interval = WidgetConfigActivity.getTime(context) > 0 ? WidgetConfigActivity.getTime(context) : AlarmManager.INTERVAL_HALF_HOUR;
        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = getBroadcast(context, getProvider(serviceClass).getAlarmReceiverClass(), ACTION_UPDATE_LOCATION_ALARM, AppWidgetManager.INVALID_APPWIDGET_ID);

        if(on) alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, alarm);
        else alarms.cancel(alarm);
    }

    // the views of the text rows of WidgetConfigActivity.FONT_KEYS (the first, global, row has none), and of the widget's top, middle and bottom
    static final int[] ROW_IDS = {0, R.id.widget_title, R.id.widget_start, R.id.widget_end, R.id.widget_elevation, R.id.widget_azimuth_start,
            R.id.widget_azimuth_end, R.id.widget_duration, R.id.widget_location};
    static final int[] PART_IDS = {R.id.widget_top, R.id.widget_middle, R.id.widget_location};

    static RemoteViews getWidgetViews(Context context, Class providerClass, int widgetId)
    {
        int layout = providerClass == WidgetPassMediumProvider.class ? R.layout.widget_pass_medium :
                providerClass == WidgetPassSmallProvider.class ? R.layout.widget_pass_small : R.layout.widget_pass_tiny;
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        String name = AppSettings.getWidgetTitle(context, widgetId);
        WidgetConfig config = WidgetConfigActivity.getConfig(context, widgetId);
        int[] backgrounds = {config.firstBackground, config.secondBackground, config.thirdBackground};

        views.setTextViewText(R.id.widget_title, name != null ? name : context.getString(R.string.loading));
        // each row of the layout in its colour and size (a row that the layout lacks is passed over)
        for(int row = 1; row < ROW_IDS.length; row++)
        {
            views.setTextColor(ROW_IDS[row], AppSettings.getWidgetInt(context, widgetId, WidgetConfigActivity.FONT_KEYS[config.useGlobalTextColor ? 0 : row] + "TextColor"));
            views.setTextViewTextSize(ROW_IDS[row], TypedValue.COMPLEX_UNIT_SP, config.fonts[config.useGlobalFont ? 0 : row].getSize());
        }
        // one background, or one each for the orbital's, the pass's and the location's part
        views.setInt(R.id.widget_root, "setBackgroundColor", config.useGlobalBackground ? config.globalBackground : 0);
        for(int part = 0; part < PART_IDS.length; part++)
        {
            views.setInt(PART_IDS[part], "setBackgroundColor", config.useGlobalBackground ? 0 : backgrounds[part]);
        }
        views.setOnClickPendingIntent(R.id.widget_root, getBroadcast(context, providerClass, ACTION_SETTINGS_CLICK, widgetId));
        return views;
    }

    // the views for a pass around time (the present without one), before its details are known
    static RemoteViews buildViews(Context context, Class providerClass, int widgetId, long time)
    {
        RemoteViews views = getWidgetViews(context, providerClass, widgetId);
        Calendar when = Calendar.getInstance();

        when.setTimeInMillis(time);
        views.setContentDescription(R.id.widget_root, AppUtils.getDateTimeString(context, when, null, true));
        return views;
    }

    /**
     * Shows the widget's views and, with calculate, finds the next pass of its orbital over its
     * location within two days and shows that.
     */
    static void updateWidget(Context context, Class providerClass, Class setupClass, int widgetId, AppWidgetManager manager, RemoteViews views, boolean calculate)
    {
        manager.updateAppWidget(widgetId, views);
        if(!calculate)
        {
            return;
        }

        PassData orbital = Database.getOrbital(context, AppSettings.getWidgetNoradId(context, widgetId), true);
        SatellitePass pass = null;

        if(orbital != null)
        {
            ZonedLocation observer = WidgetConfigActivity.getLocation(context, widgetId);
            PropagationState state = OrbitTask.getState(orbital);
            double start = MathUtils.getJulianDateFromMs(System.currentTimeMillis(), observer);

            pass = RiseSetTask.toPass(state, MathUtils.findPass(state, observer, start, start + 2.0, 0.0), start, start + 2.0);
        }
        new WidgetPassResultHandler(widgetId, context, providerClass, getProvider(providerClass).getAlarmReceiverClass()).onResult(pass != null ? 0 : 1, pass);
    }

    // the pass in zone: its start and end, and its highest elevation, azimuths and duration where the layout has rows for them
    static void updateViews(Context context, Class providerClass, Class serviceClass, int widgetId, AppWidgetManager manager, RemoteViews views,
                            SatellitePass data, TimeZone zone)
    {
        views.setTextViewText(R.id.widget_start, AppUtils.getDateTimeString(context, data.timeStart, zone, true));
        views.setTextViewText(R.id.widget_end, AppUtils.getDateTimeString(context, data.timeEnd, zone, true));
        views.setTextViewText(R.id.widget_elevation, AppUtils.getDegreeString(data.elMax));
        views.setTextViewText(R.id.widget_azimuth_start, AppUtils.getAzimuthString(context.getResources(), data.azStart));
        views.setTextViewText(R.id.widget_azimuth_end, AppUtils.getAzimuthString(context.getResources(), data.azEnd));
        views.setTextViewText(R.id.widget_duration, data.duration);
        manager.updateAppWidget(widgetId, views);
    }

    static void setLocationName(Context context, Class providerClass, int widgetId, RemoteViews views, String locationName)
    {
        views.setContentDescription(R.id.widget_image, locationName);
        // only the small and medium layouts have a location row
        if(providerClass != WidgetPassTinyProvider.class) views.setTextViewText(R.id.widget_location, locationName);
    }
}
