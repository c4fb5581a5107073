package com.evridex.orbtrack;

/**
 * The elements of one satellite as parsed from its TLE lines or GP data: the catalogue number
 * (Integer.MIN_VALUE when nothing was read), the epoch in the TLE's form yyddd.dddddddd (two-digit
 * year, then the day of the year) and all the parsed fields.
 */
public final class OrbitalElements
{
    public final int satelliteNumber;
    public final double epoch;
    public final OrbitParcelable tle;

    OrbitalElements(OrbitParcelable parsed)
    {
        boolean known = parsed != null && parsed.id != Integer.MAX_VALUE && parsed.count != Integer.MAX_VALUE
                && parsed.latitude != Double.MAX_VALUE;

        tle = parsed;
        satelliteNumber = known ? parsed.id : Integer.MIN_VALUE;
        epoch = known ? (parsed.count % 100) * 1000.0 + parsed.latitude : 0.0;
    }
}
