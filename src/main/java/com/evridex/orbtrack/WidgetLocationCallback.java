/*
 * Receives a time zone id for a widget, shows the widget's pass in that zone or pushes the views
 * unchanged when there is none, and then sets the widget's next update alarm. The widget id,
 * context and classes come from the owning handler.
 */
package com.evridex.orbtrack;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import java.util.TimeZone;

/**
 * Receives the time zone of a widget's fixed location, then shows its pass in that zone and
 * schedules the next update.
 */
final class WidgetLocationCallback implements TimeZoneListener
{
    final WidgetPassResultHandler owner;
    /**
     * hasData guards every use of data; when it is false, data is never read.
     */
    final boolean hasData, isSmall;
    final AppWidgetManager manager;
    final RemoteViews views;
    final SatellitePass data;

    WidgetLocationCallback(WidgetPassResultHandler owner, boolean hasData, AppWidgetManager manager, RemoteViews views, SatellitePass data, boolean isSmall)
    {
        this.owner = owner;
        this.hasData = hasData;
        this.manager = manager;
        this.views = views;
        this.data = data;
        this.isSmall = isSmall;
    }

    @Override
    public void showMessage(String zoneId)
    {
        // A null id gives the device's default zone.
        TimeZone zone = zoneId != null ? TimeZone.getTimeZone(zoneId) : TimeZone.getDefault();

        // the tiny widget shows no location name
        if(isSmall)
        {
            // This always sets the image's description; the location row text is set only for
            // providers other than the tiny one.
            WidgetPassBaseProvider.setLocationName(owner.context, owner.providerClass, owner.widgetId, views, WidgetConfigActivity.getName(owner.context, owner.widgetId));
        }
        if(hasData)
        {
            WidgetPassBaseProvider.updateViews(owner.context, owner.providerClass, owner.serviceClass, owner.widgetId, manager, views, data, zone);
        }
        else
        {
            manager.updateAppWidget(owner.widgetId, views);
        }
        // With a pass starting in ten minutes, the alarm is set for its start; during the pass it
        // is set for the end. Without data, null times and false give an alarm in half an hour.
        WidgetPassBaseProvider.scheduleUpdate(owner.context, owner.serviceClass, owner.widgetId, hasData ? data.timeStart : null, hasData ? data.timeEnd : null, hasData);
    }
}
