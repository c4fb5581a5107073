/*
 * Inherits all of WidgetConfigActivity and only supplies the tiny pass widget's provider class and
 * its matching alarm receiver class.
 */
package com.evridex.orbtrack;

public class WidgetPassTinyProvider$SetupActivity extends WidgetConfigActivity
{
    @Override // com.evridex.orbtrack.WidgetConfigActivity
    public final Class getAlarmReceiverClass()
    {
        return WidgetPassTinyProvider$AlarmReceiver.class;
    }

    @Override // com.evridex.orbtrack.WidgetConfigActivity
    public final Class getProviderClass()
    {
        return WidgetPassTinyProvider.class;
    }
}
