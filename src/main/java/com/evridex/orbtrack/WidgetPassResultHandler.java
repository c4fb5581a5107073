/*
 * Receives the next pass computed for one widget and starts redrawing that widget. It builds the
 * widget's RemoteViews for the pass's middle time, or for the current time when no pass came, and
 * then branches on the widget's stored mode. Mode 0 fills the views with the pass when there is
 * one and resolves an address for the configured location. Any other mode looks up the time zone
 * of that location instead. Each branch hands the views, the widget manager and the pass to a
 * callback that carries the update on.
 */
package com.evridex.orbtrack;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.TimeZone;

final class WidgetPassResultHandler implements WidgetUpdateListener
{
    /**
     * Context, provider and service classes and widget id are fixed at construction and reused for
     * every result this handler receives.
     */
    final Context context;
    final Class providerClass, serviceClass;

    final int widgetId;

    WidgetPassResultHandler(int widgetId, Context context, Class providerClass, Class serviceClass)
    {
        this.providerClass = providerClass;
        this.context = context;

        this.widgetId = widgetId;

        this.serviceClass = serviceClass;
    }


    @Override
    public final void onResult(int resultCode, SatellitePass data)
    {
        boolean hasData, isSmall;
        long time;
        byte mode;
        Context context;
        AppWidgetManager appWidgetManager;
        WidgetConfig config;
        RemoteViews views;

        context = this.context;

        hasData = (data != null);

        // True for every provider class except WidgetPassTinyProvider; only the time-zone branch
        // passes it on.
        isSmall = !this.providerClass.equals(WidgetPassTinyProvider.class);

        // With no pass, the views are built for the moment the result arrived.
        time = hasData ? data.getMidTime() : System.currentTimeMillis();

        mode = WidgetConfigActivity.getMode(context, this.widgetId);

        appWidgetManager = AppWidgetManager.getInstance(context);

        config = WidgetConfigActivity.getConfig(context, this.widgetId);

        views = WidgetPassBaseProvider.buildViews(context, this.providerClass, this.widgetId, time);

        if(mode == 0)
        {
            // Views are filled with pass data only when data exists. The address callback gets
            // hasData for the empty case.
            if(hasData)
            {
                // In mode 0 the pass is shown in the device's default zone, not in the zone of the
                // widget's location.
                WidgetPassBaseProvider.updateViews(context, this.providerClass, this.serviceClass, this.widgetId, appWidgetManager, views, data, TimeZone.getDefault());
            }

            AddressUpdateService.resolveAddress(context, config.location.latitude, config.location.longitude, new WidgetUpdateCallback(this, views, appWidgetManager, hasData, data), true);
        }
        else
        {
            // The zone for this branch comes from the lookup, so the views are handed on unfilled
            // together with the pass for the callback to use.
            new TimeZoneLookupTask(config.location.latitude, config.location.longitude, new WidgetLocationCallback(this, hasData, appWidgetManager, views, data, isSmall)).start(context);
        }
    }
}
