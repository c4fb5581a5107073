/*
 * Alarm receiver that reports WidgetPassSmallProvider as its provider class; everything else comes
 * from WidgetAlarmReceiver.
 */
package com.evridex.orbtrack;

public class WidgetPassSmallProvider$AlarmReceiver extends WidgetAlarmReceiver
{
    @Override // com.evridex.orbtrack.WidgetAlarmReceiver
    public final Class getProviderClass()
    {
        return WidgetPassSmallProvider.class;
    }
}
