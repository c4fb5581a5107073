/*
 * Extends a moon position with a Julian day, an elevation and a label, copying the point's
 * latitude, longitude, altitude and speed into itself.
 */
package com.evridex.orbtrack;

import java.util.Calendar;

public final class DatedSatelliteRecord extends MoonPosition {
    public final Calendar date;
    
    public final double elevation;
    
    public final String label;
    
    public final double julianDay;
    
    public DatedSatelliteRecord(MoonPosition point, double julianDay, double elevation, String label) {
        this.latitude = point.latitude;
        this.longitude = point.longitude;
        this.altitude = point.altitude;
        this.speed = point.speed;
        this.julianDay = julianDay;
        this.elevation = elevation;
        this.label = label;
        // The date is built once from the stored Julian day, so the two final fields always agree.
        this.date = AppUtils.julianDateToCalendar(this.julianDay);
    }
}
