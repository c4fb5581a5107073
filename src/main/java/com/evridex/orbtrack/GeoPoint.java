/*
 * Holds one position as latitude, longitude and altitude, with latitude passed through
 * AppUtils.clampLatitude and the other two kept as given.
 */
package com.evridex.orbtrack;

public class GeoPoint {
    public double latitude;
    public double longitude;
    public double altitude;

    public GeoPoint(final double lat, final double lon,
                    final double alt) {
        this.latitude = AppUtils.clampLatitude(lat);
        this.longitude = lon;
        this.altitude = alt;
    }//GeoPoint

    /**
     * Double.MAX_VALUE in every field marks a point with no known position.
     */
    public GeoPoint() {
        this.altitude = Double.MAX_VALUE;
        this.longitude = Double.MAX_VALUE;
        this.latitude = Double.MAX_VALUE;
    }//GeoPoint
}//GeoPoint
