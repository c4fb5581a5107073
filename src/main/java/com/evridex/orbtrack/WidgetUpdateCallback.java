/*
 * Applies a resolved location name to a pass widget, then optionally schedules the widget's next
 * update. A non-default name is saved for the widget, and it resets the widget's location defaults
 * unless the widget follows the device location or uses a custom one.
 */
package com.evridex.orbtrack;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

final class WidgetUpdateCallback implements ValueCallback {

    final WidgetPassResultHandler context;
    final RemoteViews views;
    final AppWidgetManager manager;
    final boolean save;
    final SatellitePass config;

    @Override
    public final void onValue(int code, String value) {
        String satellite = AppUtils.getDefaultLocationName(context.context);

        // A null or empty name falls back to the default location name.
        if (value == null || value.equals("")) value = satellite;

        if (!value.equals(satellite)) {
            AppSettings.setLocationName(context.widgetId, context.context, value);

            if (!AppSettings.getWidgetLocationFollow(context.context, context.widgetId) &&
                    !AppSettings.getWidgetLocationCustom(context.context, context.widgetId))
                AppSettings.setWidgetLocationDefaults(context.context, context.widgetId);
        }

        WidgetPassBaseProvider.setLocationName(context.context, context.providerClass, context.widgetId, views, value);
        // A partial update changes only the views set here and leaves the rest of the widget as it
        // was.
        manager.partiallyUpdateAppWidget(context.widgetId, views);

        // Scheduling uses the pass's start and end times and happens only when save was requested.
        if (save) WidgetPassBaseProvider.scheduleUpdate(context.context, context.serviceClass, context.widgetId, config.timeStart,
                config.timeEnd, true);
    }

    WidgetUpdateCallback(WidgetPassResultHandler passedContext, RemoteViews passedViews, AppWidgetManager passedManager, boolean s, SatellitePass passedPass) {
        context = passedContext;
        views = passedViews;
        manager = passedManager;
        save = s;
        config = passedPass;
    }

}
