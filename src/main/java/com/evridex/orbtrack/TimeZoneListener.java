package com.evridex.orbtrack;

/**
 * The callback of the time-zone lookup (LocationRequest): the zone id found, or null.
 */
interface TimeZoneListener {

    void showMessage(String text);
}
