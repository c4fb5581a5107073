/*
 * Snapshot of one widget's saved pass settings, read through WidgetConfigActivity for the given
 * widget id. The saved location goes to primaryPass when an index is stored. When the index is -1
 * it goes to secondaryPass, and the saved name is copied into extra. The slot not chosen keeps a
 * fresh default ZonedLocation.
 */
package com.evridex.orbtrack;

import android.content.Context;

final class PassState
{
    boolean enabled;
    boolean active;
    int flag;
    long time;
    int index;
    byte kind;
    String name;
    String extra;
    String label;
    ZonedLocation primaryPass;
    ZonedLocation secondaryPass;

    public PassState(Context context, int appWidgetId, int value)
    {
        this.enabled = WidgetConfigActivity.getEnabled(context, appWidgetId);
        this.active = WidgetConfigActivity.getActive(context, appWidgetId);
        this.flag = -1;
        this.index = WidgetConfigActivity.getIndex(context, appWidgetId);
        this.kind = WidgetConfigActivity.getKind(context, appWidgetId);

        // Kind 0 with both flags off becomes kind 3 unless value is Integer.MIN_VALUE. For
        // example, kind 0, false, false and value 5 give kind 3.
        if (this.kind == 0 && !this.enabled && !this.active && value != Integer.MIN_VALUE)
        {
            this.kind = 3;
        }
        this.time = WidgetConfigActivity.getTime(context);
        this.label = null;
        this.name = WidgetConfigActivity.getName(context, appWidgetId);
        this.extra = null;

        if (this.index == -1)
        {
            this.extra = this.name;
        }
        this.primaryPass = new ZonedLocation();
        this.secondaryPass = new ZonedLocation();

        ZonedLocation zonedLocation = WidgetConfigActivity.getLocation(context, appWidgetId);

        if (this.index != -1)
        {
            this.primaryPass = zonedLocation;
        }
        else
        {
            this.secondaryPass = zonedLocation;
        }
    }
}
