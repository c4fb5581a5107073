/*
 * Runnable that holds a latitude and longitude fixed at construction and, when run, writes them
 * into the owning screen's latitude and longitude fields and then enables its accept button.
 */
package com.evridex.orbtrack;

final class CoordinateUpdater implements Runnable
{
    final LocationRelay owner;
    final double latitude;
    final double longitude;

    CoordinateUpdater(LocationRelay locationRelay, double latitude, double longitude)
    {
        this.owner = locationRelay;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override // java.lang.Runnable
    public final void run()
    {
        this.owner.owner.latitudeText.setText(String.valueOf(this.latitude));
        this.owner.owner.longitudeText.setText(String.valueOf(this.longitude));
        this.owner.owner.acceptButton.setEnabled(true);
    }
}
