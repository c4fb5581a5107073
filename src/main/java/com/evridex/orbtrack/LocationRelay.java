/*
 * Relays each location change to the tracker's activity, posting the coordinates to the UI thread
 * through a CoordinateUpdater.
 */
package com.evridex.orbtrack;

final class LocationRelay implements CoordinateListener {
    final LocationTrackerImpl owner;

    @Override
    public final void onLocationChanged(double lat, double lng) {
        owner.activity.runOnUiThread(new CoordinateUpdater(this, lat, lng));
    }

    LocationRelay(LocationTrackerImpl tracker) {
        owner = tracker;
    }
}
