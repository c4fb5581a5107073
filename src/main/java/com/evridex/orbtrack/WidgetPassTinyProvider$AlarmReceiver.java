/*
 * Alarm receiver that reports WidgetPassTinyProvider as its provider class; everything else comes
 * from WidgetAlarmReceiver.
 */
package com.evridex.orbtrack;

public class WidgetPassTinyProvider$AlarmReceiver extends WidgetAlarmReceiver
{
    @Override // com.evridex.orbtrack.WidgetAlarmReceiver
    public final Class getProviderClass()
    {
        return WidgetPassTinyProvider.class;
    }
}
