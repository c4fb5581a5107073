package com.evridex.orbtrack;

import java.util.TimeZone;

/**
 * A saved location in the locations list; type 0 is the device's own location. Rows that can be
 * deleted take part in multiple selection. A tap on an unchecked row makes it the one in use.
 */
final class LocationRow extends CheckableItem {

    final String name;
    final int position;
    final int type;
    double latitude, longitude, altitude;
    final TimeZone zone;
    final String prefKey;

    LocationRow(String name, int position, int id, double latitude, double longitude, double altitude, TimeZone zone,
             int type, boolean deletable, String prefKey) {
        super(id, position, deletable, false, true, false);
        this.name = name;
        this.position = position;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.zone = zone;
        this.type = type;
        this.prefKey = prefKey;
    }
}
