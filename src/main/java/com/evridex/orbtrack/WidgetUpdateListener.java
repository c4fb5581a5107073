package com.evridex.orbtrack;

/**
 * Receives the next pass computed for one widget (null when there is none).
 */
interface WidgetUpdateListener
{
    void onResult(int resultCode, SatellitePass data);
}
