/*
 * Inherits all of WidgetConfigActivity and only supplies the medium pass widget's provider class
 * and its matching alarm receiver class.
 */
package com.evridex.orbtrack;

public class WidgetPassMediumProvider$SetupActivity extends WidgetConfigActivity
{
    @Override // com.evridex.orbtrack.WidgetConfigActivity
    public final Class getAlarmReceiverClass()
    {
        return WidgetPassMediumProvider$AlarmReceiver.class;
    }

    @Override // com.evridex.orbtrack.WidgetConfigActivity
    public final Class getProviderClass()
    {
        return WidgetPassMediumProvider.class;
    }
}
