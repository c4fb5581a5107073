package com.evridex.orbtrack;

/**
 * The time zone found for a located point: the point, with its altitude, is then saved by the
 * location input's Complete listener (owner.owner) on the UI thread.
 */
final class PassCallback implements TimeZoneListener {

    final LocationHandler owner;
    final double latitude, longitude, altitude;

    PassCallback(LocationHandler owner, double latitude, double longitude, double altitude) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public final void showMessage(final String zoneId) {
        final LocationActionClickListener listener = (LocationActionClickListener) owner.owner;

        listener.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.complete(latitude, longitude, altitude, zoneId);
            }
        });
    }
}
