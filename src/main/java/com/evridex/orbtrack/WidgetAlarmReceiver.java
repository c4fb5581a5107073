/*
 * Updates pass widgets when one of the three widget alarm actions arrives; any other broadcast is
 * ignored. A pass alarm names one widget, while the repeating location alarm carries the invalid
 * id and so covers every placed widget of the subclass's provider.
 */
package com.evridex.orbtrack;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the widgets of getProviderClass() up to date on their alarms: the one widget an alarm
 * names, or all of them.
 */
public abstract class WidgetAlarmReceiver extends BroadcastReceiver
{
    public abstract Class getProviderClass();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if(!WidgetPassBaseProvider.ACTION_UPDATE_PASS_ALARM.equals(action) && !WidgetPassBaseProvider.ACTION_UPDATE_WIDGETS_ALARM.equals(action) &&
                !WidgetPassBaseProvider.ACTION_UPDATE_LOCATION_ALARM.equals(action))
        {
            return;
        }

        Class providerClass = getProviderClass();
        // getProvider matches providerClass against each provider's own, setup and alarm receiver
        // classes, and falls back to the first, tiny, provider when none matches.
        Class setupClass = WidgetPassBaseProvider.getProvider(providerClass).getSetupActivityClass();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // An extra of 7 updates widget 7 only; with no id, every widget the manager holds for
        // providerClass is updated, which may be none.
        int[] widgetIds = widgetId != AppWidgetManager.INVALID_APPWIDGET_ID ? new int[]{widgetId} : manager.getAppWidgetIds(new ComponentName(context, providerClass));

        for(int id : widgetIds)
        {
            // calculate is true, so each widget is shown with freshly built views and then its
            // next pass is searched again.
            WidgetPassBaseProvider.updateWidget(context, providerClass, setupClass, id, manager, WidgetPassBaseProvider.getWidgetViews(context, providerClass, id), true);
        }
    }
}
