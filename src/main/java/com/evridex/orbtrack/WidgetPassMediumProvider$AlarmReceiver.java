/*
 * Alarm receiver that reports WidgetPassMediumProvider as its provider class; everything else
 * comes from WidgetAlarmReceiver.
 */
package com.evridex.orbtrack;

public class WidgetPassMediumProvider$AlarmReceiver extends WidgetAlarmReceiver
{
    @Override // com.evridex.orbtrack.WidgetAlarmReceiver
    public final Class getProviderClass()
    {
        return WidgetPassMediumProvider.class;
    }
}
