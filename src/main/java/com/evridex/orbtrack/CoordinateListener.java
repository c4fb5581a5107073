package com.evridex.orbtrack;

/**
 * Receives a latitude and longitude in degrees.
 */
public interface CoordinateListener {
    void onLocationChanged(double lat, double lng);
}
