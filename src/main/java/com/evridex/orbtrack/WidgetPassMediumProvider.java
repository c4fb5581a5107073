package com.evridex.orbtrack;

import android.content.Context;
import android.content.IntentFilter;

public class WidgetPassMediumProvider extends WidgetPassBaseProvider
{
    /**
     * Static, so it is shared by every instance. onDisabled sets it to false, and onEnabled sets it
     * back to true when a widget is added again.
     */
    private static boolean enabled = true;

    private WidgetPassMediumProvider$AlarmReceiver alarmReceiver;

    @Override //com.evridex.orbtrack.WidgetPassBaseProvider
    public final Class getAlarmReceiverClass()
    {
        return WidgetPassMediumProvider$AlarmReceiver.class;
    }

    @Override //com.evridex.orbtrack.WidgetPassBaseProvider
    public final Class getSetupActivityClass()
    {
        return WidgetPassMediumProvider$SetupActivity.class;
    }

    @Override //com.evridex.orbtrack.WidgetPassBaseProvider
    public final boolean isEnabled()
    {
        return enabled;
    }

    @Override //com.evridex.orbtrack.WidgetPassBaseProvider
    public final void updateAlarms(Context context, boolean register)
    {
        if (register)
        {
            // Each register call creates a new receiver, and the field keeps only the latest one.
            alarmReceiver = new WidgetPassMediumProvider$AlarmReceiver();

            // The provider itself gets settings clicks, while one alarm receiver handles all three
            // alarm actions.
            context.registerReceiver(this, new IntentFilter("com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_SETTINGS_CLICK"));
            context.registerReceiver(alarmReceiver, new IntentFilter("com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_UPDATE_PASS_ALARM"));
            context.registerReceiver(alarmReceiver, new IntentFilter("com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_UPDATE_WIDGETS_ALARM"));
            context.registerReceiver(alarmReceiver, new IntentFilter("com.evridex.orbtrack.WidgetPassBaseProvider.ACTION_UPDATE_LOCATION_ALARM"));
        }
        else if (alarmReceiver != null)
        {
            // The provider and its alarm receiver are unregistered here, and only if a register
            // call has created one.
            context.unregisterReceiver(this);
            context.unregisterReceiver(alarmReceiver);
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onEnabled(Context context)
    {
        enabled = true;
    }

    @Override // com.evridex.orbtrack.WidgetPassBaseProvider
    public final void onDisabled()
    {
        enabled = false;
    }
}
