package com.evridex.orbtrack;

import java.util.TimeZone;

/**
 * One observer location of the store. Type 0 is the device's own location, any other type a
 * location the user saved. locationSource is 0 when the location comes from the device
 * (automatic) and 1 when the user chose a saved one. altitudeKm is in kilometres.
 */
public final class LocationRecord {
    public final int id;
    public final String name;
    public double latitude;
    public double longitude;
    public double altitudeKm;
    public String zoneId;
    public final TimeZone zone;
    public final byte type;
    public final byte locationSource;
    /**
     * The setting that choosing this location is saved under (Database.saveSetting).
     */
    public final String tag;

    LocationRecord(int id, String name, double latitude, double longitude, double altitudeKm, String zoneId, byte type) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitudeKm = altitudeKm;
        this.zoneId = zoneId;
        this.zone = zoneId != null ? TimeZone.getTimeZone(zoneId) : TimeZone.getDefault();
        this.type = type;
        this.locationSource = (byte) (type == 0 ? 0 : 1);
        this.tag = Database.LOCATION_SETTING;
    }
}
