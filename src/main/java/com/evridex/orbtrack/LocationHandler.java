/*
 * Bridges location and widget-settings events to their owners. A location fix starts a time-zone
 * lookup with the fix's coordinates, and a widget-settings change reloads the setup widget's
 * config.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.location.Location;

final class LocationHandler implements ListBuildListener, LocationReceiver, WidgetSettingsListener {

    final Object owner, context;

    @Override
    public final void onLocationChanged(Location location) {
        double latitude = location.getLatitude(), longitude = location.getLongitude(),
                altitude = location.getAltitude();

        // The owner must be a LocationActionClickListener; its source is passed to start, and the
        // PassCallback carries the coordinates and altitude on to the next step.
        new TimeZoneLookupTask(latitude, longitude, new PassCallback(this, latitude, longitude, altitude)).start(((LocationActionClickListener)owner).source);
    }

    // a setting of the widget being set up was written: its Done click reads them again
    @Override
    public final void updateWidgets() {
        WidgetConfigActivity.widgetSettings = new WidgetConfig((Context) context, WidgetConfigActivity.SETUP_ID);
    }

    public LocationHandler(Object passedOwner, Object passedContext) {
        owner = passedOwner;
        context = passedContext;
    }

}
