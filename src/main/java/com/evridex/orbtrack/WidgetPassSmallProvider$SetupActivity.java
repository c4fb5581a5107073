/*
 * Inherits all of WidgetConfigActivity and only supplies the small pass widget's provider class
 * and its matching alarm receiver class.
 */
package com.evridex.orbtrack;

public class WidgetPassSmallProvider$SetupActivity extends WidgetConfigActivity
{
    @Override // com.evridex.orbtrack.WidgetConfigActivity
    public final Class getAlarmReceiverClass()
    {
        return WidgetPassSmallProvider$AlarmReceiver.class;
    }

    @Override // com.evridex.orbtrack.WidgetConfigActivity
    public final Class getProviderClass()
    {
        return WidgetPassSmallProvider.class;
    }
}
