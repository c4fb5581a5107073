/*
 * Converts between epoch milliseconds, Calendars and Julian dates, reads TLE lines and GP JSON
 * into elements, and turns these into positions. computeState is the hub: it runs the nested
 * Propagator for satellites, or builds body vectors for the sun, moon and listed planets, then
 * derives the ground point through toGeodetic and the look angles through getLookAngles. findPass
 * and computePoint build on computeState, evaluating one PropagationState over and over; each call
 * overwrites its fields, so the state reflects only the last date computed. Propagator does its
 * costly setup once in the constructor, then evaluates any time offset from its epoch.
 */
package com.evridex.orbtrack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Orbital and astronomical maths: Julian dates, element parsing, SGP4/SDP4 propagation (from
 * Spacetrack Report #3 and its revision), the sun and the moon, geodetic positions and look
 * angles. Julian dates are UTC days; angles given to or read from states and points are degrees,
 * distances kilometres and speeds kilometres per second.
 */
public abstract class MathUtils
{
    static final double TWO_PI = 2.0 * Math.PI;
    static final double MINUTES_PER_DAY = 1440.0;
    /**
     * Kilometres per astronomical unit, used to turn the sun's distance into km and planet
     * distances back into AU.
     */
    static final double KM_PER_AU = 149597870.691;
    // WGS-84 ellipsoid of the geodetic positions, and the earth's rotation rate in rad/s.
    static final double EARTH_RADIUS = 6378.137, EARTH_FLATTENING = 1.0 / 298.257223563, EARTH_ROTATION = 7.292115e-5;

    //Julian dates

    public static double getJulianDate(Calendar calendar)
    {
        // Counts days since the Unix epoch, whose Julian date is 2440587.5; getTimeInMillis is
        // absolute, so the calendar's zone has no effect. For example 43200000 ms gives 2440588.0.
        return calendar.getTimeInMillis() / 86400000.0 + 2440587.5;
    }

    /**
     * The zone only sets up the Calendar's fields; the Julian date depends on epochMs alone.
     */
    public static double getJulianDate(long epochMs, TimeZone zone)
    {
        return getJulianDate(toDate(epochMs, zone));
    }

    /**
     * A null observer falls back to the device's default zone, which does not change the Julian
     * date.
     */
    public static double getJulianDateFromMs(long epochMs, ZonedLocation observer)
    {
        return getJulianDate(epochMs, observer != null ? observer.timeZone : TimeZone.getDefault());
    }

    /**
     * A null zone means the default zone; the instant is epochMs in either case.
     */
    public static Calendar toDate(long epochMs, TimeZone zone)
    {
        Calendar calendar = Calendar.getInstance(zone != null ? zone : TimeZone.getDefault());

        calendar.setTimeInMillis(epochMs);
        return calendar;
    }

    /**
     * The inverse of getJulianDate, rounded to the nearest millisecond: 2440588.0 gives 43200000
     * ms.
     */
    public static Calendar toCalendar(double julianDate, TimeZone zone)
    {
        return toDate(Math.round((julianDate - 2440587.5) * 86400000.0), zone);
    }

    // x value of the graphs: the Julian date
    public static double toTimeValue(Calendar calendar)
    {
        return getJulianDate(calendar);
    }

    // Julian date of 0h UTC on January 1 of a (Gregorian) year
    static double getYearStart(int year)
    {
        int y = year - 1;

        // Counts the days of all earlier proleptic Gregorian years: 365 each, plus the leap days
        // (every fourth year, less the centuries, plus every fourth century). For 2000, y is 1999
        // and the sum is 1721425.5 + 729635 + 499 - 19 + 4 = 2451544.5.
        return 1721425.5 + 365.0 * y + Math.floor(y / 4.0) - Math.floor(y / 100.0) + Math.floor(y / 400.0);
    }

    public static double normalizeDegrees(double degrees)
    {
        // Java's % keeps the dividend's sign, so a negative remainder is shifted up: -30 gives
        // 330, 725 gives 5.
        double result = degrees % 360.0;

        return result < 0 ? result + 360.0 : result;
    }

    // Greenwich mean sidereal time in radians (IAU 1982)
    static double gmst(double julianDate)
    {
        // Julian centuries from J2000.0 (Julian date 2451545.0), as the IAU 1982 polynomial
        // expects.
        double t = (julianDate - 2451545.0) / 36525.0;
        double seconds = -6.2e-6 * t * t * t + 0.093104 * t * t + (876600.0 * 3600.0 + 8640184.812866) * t + 67310.54841;
        // Dividing the sidereal seconds by 240 gives degrees, because 86400 seconds make 360
        // degrees. The remainder is then shifted into 0 to 2π, as normalizeDegrees does.
        double result = Math.toRadians(seconds / 240.0) % TWO_PI;

        return result < 0 ? result + TWO_PI : result;
    }

    /**
     * Reads the two-digit year at column of a TLE line (the launch year at column 9 of line 1) as
     * a full year, 57 to 99 being 1957 to 1999. Integer.MAX_VALUE when there is no number.
     */
    public static int parseYear(int column, String line)
    {
        int year = TleParser.parseInt(line, column, column + 2);

        // The Integer.MAX_VALUE marker from parseInt is returned as it is rather than passed to
        // toFullYear.
        return year == Integer.MAX_VALUE ? year : TleParser.toFullYear(year);
    }

    //elements

    /**
     * Elements of two TLE lines. Missing or unreadable lines give elements whose satelliteNumber is
     * Integer.MIN_VALUE.
     */
    public static OrbitalElements parseTle(String line1, String line2)
    {
        // If either line is missing, parsing is skipped and null goes to OrbitalElements.
        return new OrbitalElements(line1 == null || line2 == null ? null : TleParser.parseLines(line1, line2));
    }

    /**
     * Elements of GP (orbit mean-elements message) JSON objects, with the field names of that
     * format.
     */
    public static OrbitalElements[] parseJson(JSONObject[] gp) throws JSONException
    {
        // Builds one element set per object, in the input order. A missing required field such as
        // EPOCH, NORAD_CAT_ID, BSTAR, an angle, ECCENTRICITY or MEAN_MOTION makes getString or
        // getDouble throw JSONException, which aborts the whole array.
        OrbitalElements[] result = new OrbitalElements[gp.length];

        for (int i = 0; i < gp.length; i++)
        {
            JSONObject o = gp[i];
            String id = o.optString("OBJECT_ID", "");
            // "2024-03-18T12:34:56.123456": the epoch as a year and a fractional day of the year
            String epoch = o.getString("EPOCH");
            // The fixed column offsets need the full year-month-day 'T' hour:minute:second layout.
            // A shorter or differently laid out EPOCH throws a runtime exception here, not
            // JSONException.
            int year = Integer.parseInt(epoch.substring(0, 4));
            Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

            // clear() zeroes the time fields, so only the date drives DAY_OF_YEAR. Calendar months
            // start at 0, hence the -1.
            date.clear();
            date.set(year, Integer.parseInt(epoch.substring(5, 7)) - 1, Integer.parseInt(epoch.substring(8, 10)));
            // The day of the year plus the elapsed fraction of that day: the first day of the year
            // at 06:00:00 gives 1.25.
            double day = date.get(Calendar.DAY_OF_YEAR) + (Integer.parseInt(epoch.substring(11, 13)) * 3600.0
                    + Integer.parseInt(epoch.substring(14, 16)) * 60.0 + Double.parseDouble(epoch.substring(17))) / 86400.0;
            // OBJECT_ID is read as a four-digit year, a dash, a three-digit launch number and then
            // the piece letters, as in 2020-001B. Shorter ids leave those parts 0 or empty.
            int launchYear = id.length() >= 4 ? TleParser.parseInt(id, 0, 4) : 0;
            int launchNumber = id.length() >= 8 ? TleParser.parseInt(id, 5, 8) : 0;
            String piece = id.length() > 8 ? id.substring(8) : "";

            // The epoch's Julian date is getYearStart(year) + day - 1, because day counts from 1.
            // The last argument condenses an id such as 2020-001B into 20001B.
            result[i] = new OrbitalElements(new OrbitParcelable(o.getInt("NORAD_CAT_ID"), o.optString("CLASSIFICATION_TYPE", "U").charAt(0),
                    launchYear, launchNumber, piece, year, day, o.optDouble("MEAN_MOTION_DOT", 0), o.optDouble("MEAN_MOTION_DDOT", 0),
                    o.getDouble("BSTAR"), o.optInt("EPHEMERIS_TYPE", 0), o.optInt("ELEMENT_SET_NO", 0), o.getDouble("INCLINATION"),
                    o.getDouble("RA_OF_ASC_NODE"), o.getDouble("ECCENTRICITY"), o.getDouble("ARG_OF_PERICENTER"), o.getDouble("MEAN_ANOMALY"),
                    o.getDouble("MEAN_MOTION"), o.optInt("REV_AT_EPOCH", 0), getYearStart(year) + day - 1.0,
                    id.length() >= 9 ? id.substring(2, 4) + id.substring(5) : id));
        }

        return result;
    }

    /**
     * The propagation state of parsed elements; unreadable elements give a state that computes no
     * position.
     */
    public static PropagationState fromElements(OrbitalElements elements)
    {
        // Null elements pass a null set on to TleParser.createSatellite.
        return TleParser.createSatellite(elements != null ? elements.tle : null);
    }

    //positions

    /**
     * Computes the state's position at julianDate: its ECI vector (eci, km), and with full also
     * its ground point (position: latitude and longitude in degrees, altitude in km, speed in
     * km/s). With an observer that has a location, also its look angles (azimuth, elevation,
     * range, rangeRate). Satellites are propagated from their elements; the sun (-1), the moon
     * (-2), the planets with series and the pole star (-11) are placed by SolarGeometry. A state of
     * any other kind is left as it is and false returned.
     */
    public static boolean computeState(PropagationState state, ZonedLocation observer, double julianDate, boolean full)
    {
        // r and v stay zero unless a branch fills them. For bodies, v is filled only when full is
        // set.
        double[] r = new double[3], v = new double[3];
        int id = state.getId();

        if (state.model != null)
        {
            // The propagator works in minutes since its own epoch, so the Julian day difference is
            // scaled by 1440. The error code is stored; for codes other than 6, propagate returns
            // before writing, so r and v stay zero.
            state.error = state.model.propagate((julianDate - state.model.epoch) * MINUTES_PER_DAY, r, v);
        }
        else if (id == -1 || id == -2 || id == -4 || id == -5 || id == -9 || id == -11)
        {
            // Only these ids have a body vector; every other id without a model leaves the state
            // untouched.
            r = getBodyVector(julianDate, id);
        }
        else
        {
            // Returning before any field is set leaves the state exactly as it was, including
            // earlier positions and look angles.
            return false;
        }

        // With full, the sun's, moon's and planets' velocity (km/s): where they are a minute later.
        if (full && state.model == null)
        {
            // A finite difference over 60 seconds: the position one minute later, minus this one,
            // divided by 60 gives km/s. Without full, v stays zero for bodies, so their range rate
            // below comes only from the observer's rotation.
            double later = julianDate + 1.0 / MINUTES_PER_DAY;
            double[] next = getBodyVector(later, id);
            for (int i = 0; i < 3; i++) v[i] = (next[i] - r[i]) / 60.0;
        }

        state.julianDate = julianDate;
        // eci holds the vector, the speed (the length of v) and the geocentric distance (the
        // length of r), all in km and km/s.
        state.eci = new MoonPosition(r[0], r[1], r[2], Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]), length(r));
        state.velocity = v;

        if (full)
        {
            // The ground point uses this date's sidereal angle so the inertial vector maps to an
            // earth-fixed longitude.
            MoonPosition geo = toGeodetic(r, gmst(julianDate));

            geo.speed = state.eci.speed;
            geo.distance = state.eci.distance;
            state.position = geo;
        }

        // Look angles need a set observer location. Without one, azimuth, elevation, range and
        // rangeRate keep the values of an earlier call.
        if (observer != null && observer.geo.isSet())
        {
            double[] look = getLookAngles(observer.geo, julianDate, r, v);

            state.azimuth = look[0];
            state.elevation = look[1];
            state.range = look[2];
            state.rangeRate = look[3];
        }

        return true;
    }

    /**
     * The first pass of an orbital over the observer between startDate and endDate (Julian
     * dates): the records of its rise and its set, where its elevation crosses minElevation
     * (degrees), found to about a second, and of its culmination between them. A pass in progress
     * at startDate rises there, one still in progress at endDate sets there. Null when there is no
     * pass or no position.
     */
    public static PassRecord[] findPass(PropagationState satellite, ZonedLocation observer, double startDate, double endDate, double minElevation)
    {
        // The one-minute search step, expressed as a fraction of a day.
        final double step = 1.0 / MINUTES_PER_DAY;
        // Every evaluation below goes to this new state built from satellite, never to satellite
        // itself.
        PropagationState state = new PropagationState(satellite);

        // An elevation of Double.MAX_VALUE is taken to mean no look angles were computed, so there
        // is no pass to find.
        if (!computeState(state, observer, startDate, false) || state.elevation == Double.MAX_VALUE)
            return null;

        // If the orbital is already above the limit at startDate, the pass is in progress and
        // rises there; otherwise the first upward crossing is searched for.
        double rise = state.elevation >= minElevation ? startDate : findCrossing(state, observer, startDate, endDate, step, minElevation, true);

        if (Double.isNaN(rise))
            return null;

        // The set is searched from the rise onward. If there is no downward crossing before
        // endDate, the pass is clipped at endDate.
        double set = findCrossing(state, observer, rise, endDate, step, minElevation, false);

        if (Double.isNaN(set))
            set = endDate;

        // the highest of samples ten seconds apart, then narrowed down to a second
        double top = rise, topElevation = -90, sample = 10.0 / 86400.0;

        // A coarse scan: a ten-minute pass gives about 60 samples, and the highest one is kept.
        for (double time = rise; time <= set; time += sample)
        {
            double elevation = getElevation(state, observer, time);

            if (elevation > topElevation)
            {
                topElevation = elevation;
                top = time;
            }
        }

        // The true peak lies within one sample of the best sample, and the bracket is clamped to
        // the pass.
        double low = Math.max(rise, top - sample), high = Math.min(set, top + sample);

        // A ternary search, which relies on the elevation rising and then falling inside this
        // short bracket. Each round drops a third of the bracket until it is narrower than half a
        // second.
        while (high - low > 0.5 / 86400.0)
        {
            double a = low + (high - low) / 3, b = high - (high - low) / 3;

            if (getElevation(state, observer, a) < getElevation(state, observer, b))
                low = a;
            else
                high = b;
        }

        PassRecord[] pass = new PassRecord[3];
        // The culmination is taken as the middle of the final bracket.
        double[] times = {rise, (low + high) / 2, set};

        for (int i = 0; i < 3; i++)
        {
            // full is needed here because computePoint reads the ground point from state.position.
            computeState(state, observer, times[i], true);
            pass[i] = computePoint(observer, state, true);
        }

        return pass;
    }

    /**
     * Overwrites all of the state's computed fields as a side effect and returns only the
     * elevation; computeState's result is ignored.
     */
    private static double getElevation(PropagationState state, ZonedLocation observer, double julianDate)
    {
        computeState(state, observer, julianDate, false);
        return state.elevation;
    }

    // an angle in degrees as -180 to 180
    static double wrapDegrees(double degrees)
    {
        // 180.5 becomes -179.5, while exactly 180 stays 180.
        double result = normalizeDegrees(degrees);

        return result > 180 ? result - 360 : result;
    }

    /**
     * The time between from and to where the elevation rises above (rising) or falls below
     * limit, searched in steps and narrowed to half a second; NaN when there is none.
     */
    private static double findCrossing(PropagationState state, ZonedLocation observer, double from, double to, double step, double limit, boolean rising)
    {
        // Steps forward by step days; the last step is shortened so it ends exactly at to.
        for (double time = from; time < to; )
        {
            double next = Math.min(time + step, to);

            // Only each step's end is tested against the limit. rising looks for the first point
            // at or above the limit, setting for the first point below it.
            if ((getElevation(state, observer, next) >= limit) == rising)
            {
                // Bisection keeps low on the side before the crossing and high on the side after
                // it.
                double low = time, high = next;

                while (high - low > 0.5 / 86400.0)
                {
                    double middle = (low + high) / 2;

                    if ((getElevation(state, observer, middle) >= limit) == rising)
                        high = middle;
                    else
                        low = middle;
                }

                // Rising returns the first time found at or above the limit; setting returns the
                // last time still at or above it.
                return rising ? high : low;
            }

            time = next;
        }

        return Double.NaN;
    }

    /**
     * The last computed position of the state as a record: its ground point, its look angles from
     * observer, the Julian date and the time in the observer's zone. With illumination it also
     * gives the lit percentage: the moon's, 100 for the sun, a planet's lit part of its disc, and
     * 100 for a satellite in sunlight or 0 in the earth's shadow.
     */
    public static PassRecord computePoint(ZonedLocation observer, PropagationState state, boolean illumination)
    {
        PassRecord point = new PassRecord();
        // r is rebuilt from the stored eci so the shadow and phase tests use the same vector as
        // the position.
        double[] r = {state.eci.x, state.eci.y, state.eci.z};

        // Reads state.position, which only a computeState call with full sets.
        point.latitude = state.position.latitude;
        point.longitude = state.position.longitude;
        point.altitude = state.position.altitude;
        point.julianDate = state.julianDate;
        // A null observer means the default zone for the returned Calendar.
        point.time = toCalendar(state.julianDate, observer != null ? observer.timeZone : null);

        if (observer != null && observer.geo.isSet())
        {
            // Uses the velocity stored by the last computeState, so the range matches that call's
            // date.
            double[] look = getLookAngles(observer.geo, state.julianDate, r, state.velocity);

            point.azimuth = look[0];
            point.elevation = look[1];
            point.range = look[2];
        }

        if (illumination)
        {
            // The sun is fully lit, and the moon's phase comes from the time in milliseconds.
            if (state.getId() == -1)
                point.illumination = 100.0;
            else if (state.getId() == -2)
                point.illumination = MoonCalculator.illuminationPercent(MoonCalculator.moonPhase(point.time.getTimeInMillis()));
            else if (state.model != null)
                point.illumination = isSunlit(r, getBodyVector(state.julianDate, -1)) ? 100.0 : 0.0;
            else
            {
                // a planet: the lit part of its disc, from the sun-planet-earth angle
                double[] sun = getBodyVector(state.julianDate, -1), toSun = {sun[0] - r[0], sun[1] - r[1], sun[2] - r[2]};

                // This is 100·(1+cos i)/2, with i the phase angle at the planet, since the earth
                // lies at -r from it. A planet opposite the sun gives 100; one straight between
                // the earth and the sun gives 0.
                point.illumination = 50.0 * (1 - (toSun[0] * r[0] + toSun[1] * r[1] + toSun[2] * r[2]) / (length(toSun) * length(r)));
            }
        }

        return point;
    }

    /**
     * Straight-line distance in km between two positions given by latitude and longitude (degrees)
     * and altitude (km).
     */
    public static double computeRate(MoonPosition previous, MoonPosition current)
    {
        // Both points become earth-fixed cartesian on a sphere of radius EARTH_RADIUS plus
        // altitude, not on the ellipsoid, and the chord between them is returned.
        double[] a = toEarthFixed(previous), b = toEarthFixed(current);

        return length(new double[]{b[0] - a[0], b[1] - a[1], b[2] - a[2]});
    }

    private static double[] toEarthFixed(MoonPosition p)
    {
        double lat = Math.toRadians(p.latitude), lon = Math.toRadians(p.longitude), radius = EARTH_RADIUS + p.altitude;

        return new double[]{radius * Math.cos(lat) * Math.cos(lon), radius * Math.cos(lat) * Math.sin(lon), radius * Math.sin(lat)};
    }

    /**
     * The cartesian vector of a spherical position: longitude and latitude in radians, distance in
     * any unit.
     */
    public static MoonPosition toVector(MoonPosition spherical)
    {
        // Latitude and longitude are read as radians here, unlike the degrees that toEarthFixed
        // reads.
        double d = spherical.distance, cosLat = Math.cos(spherical.latitude);
        MoonPosition v = new MoonPosition(spherical);

        v.x = d * cosLat * Math.cos(spherical.longitude);
        v.y = d * cosLat * Math.sin(spherical.longitude);
        v.z = d * Math.sin(spherical.latitude);
        return v;
    }

    /**
     * The vector v turned by angle (radians, counter-clockwise) about axis 0 (x), 1 (y) or 2 (z).
     */
    public static MoonPosition rotate(MoonPosition v, double angle, int axis)
    {
        double c = Math.cos(angle), s = Math.sin(angle);
        double x = v.x, y = v.y, z = v.z;

        // A right-handed turn: rotating (1, 0, 0) by π/2 about axis 2 gives (0, 1, 0). Axis 1
        // turns z toward x, and axis 0 turns y toward z.
        switch (axis)
        {
            case 0:
                y = v.y * c - v.z * s;
                z = v.y * s + v.z * c;
                break;
            case 1:
                x = v.x * c + v.z * s;
                z = -v.x * s + v.z * c;
                break;
            default:
                x = v.x * c - v.y * s;
                y = v.x * s + v.y * c;
        }

        // Speed and distance are carried over; a rotation leaves the vector's length unchanged.
        return new MoonPosition(x, y, z, v.speed, v.distance);
    }

    static double length(double[] v)
    {
        return Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }

    // mean obliquity of the ecliptic in radians
    static double getObliquity(double t)
    {
        // t is in Julian centuries from J2000; at t = 0 this gives 23.4392911 degrees.
        return Math.toRadians(23.4392911 - 0.0130042 * t - 1.64e-7 * t * t + 5.04e-7 * t * t * t);
    }

    /**
     * The geocentric equatorial vector in km at julianDate of a body SolarGeometry places, turned
     * by the true obliquity: its longitude is the right ascension (degrees), its elevation the
     * declination (radians).
     */
    static double[] getBodyVector(double julianDate, int id)
    {
        // The true obliquity from getSunEcliptic, in degrees, goes to SolarGeometry along with the
        // body's id and date.
        SolarGeometry body = new SolarGeometry(id, julianDate, Math.toDegrees(getSunEcliptic(julianDate)[2]), 0, 0);
        double ra = Math.toRadians(body.longitude), cosDec = Math.cos(body.elevation);

        // Spherical to cartesian, with the right ascension converted to radians and the
        // declination already in radians.
        return new double[]{body.distance * cosDec * Math.cos(ra), body.distance * cosDec * Math.sin(ra), body.distance * Math.sin(body.elevation)};
    }

    // the sun's apparent ecliptic longitude (radians), distance (km) and the true obliquity
    private static double[] getSunEcliptic(double julianDate)
    {
        double t = (julianDate - 2451545.0) / 36525.0;
        // t in Julian centuries; l0 is the sun's mean longitude and m its mean anomaly, both in
        // degrees before conversion.
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double e = 0.016708634 - 0.000042037 * t - 0.0000001267 * t * t;
        // The equation of the centre in degrees; it is added to the mean anomaly to give the true
        // anomaly.
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m) + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double trueAnomaly = m + Math.toRadians(c);
        // The radius vector in AU from the orbit's eccentricity and the true anomaly, converted to
        // km.
        double distance = 1.000001018 * (1 - e * e) / (1 + e * Math.cos(trueAnomaly)) * KM_PER_AU;
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // The apparent longitude: the true longitude corrected by terms that depend on the moon's
        // node omega.
        double longitude = Math.toRadians(l0 + c - 0.00569 - 0.00478 * Math.sin(omega));

        return new double[]{longitude, distance, getObliquity(t) + Math.toRadians(0.00256 * Math.cos(omega))};
    }

    /**
     * The heliocentric ecliptic position of a planet from its periodic series (VSOP87, as in
     * Meeus, ch. 32): longitude and latitude in radians, distance in AU. Ids -4 Venus, -5 Mars,
     * -9 Neptune, 0 the earth and -1 the sun seen from the earth (from the sun's apparent
     * longitude and distance, Meeus, ch. 25); null for a body without series.
     */
    public static MoonPosition getPlanetPosition(double julianDate, int id)
    {
        OrbitalTerm[][] longitude, latitude, radius;
        MoonPosition position = new MoonPosition();
        // t here is in Julian millennia (365250 days), as the series use, not centuries.
        double t = (julianDate - 2451545.0) / 365250.0;

        switch (id)
        {
            // Only a default MoonPosition is returned for this id, whose place SolarGeometry
            // supplies.
            case -11:
                // the pole star has a fixed place in SolarGeometry, which reads no position for it
                return position;
            case -1:
            case 0:
                double[] sun = getSunEcliptic(julianDate);

                // Id 0 is the earth seen from the sun, 180 degrees from the sun's geocentric
                // longitude; the wrapped degrees are converted back to radians.
                position.longitude = normalizeDegrees(Math.toDegrees(sun[0]) + (id == 0 ? 180.0 : 0.0)) * Math.PI / 180.0;
                position.latitude = 0;
                position.distance = sun[1] / KM_PER_AU;
                return position;
            case -4:
                longitude = Vsop87Tables.tableSeriesB;
                latitude = Vsop87Tables.tableSeriesA;
                radius = Vsop87Tables.tableSeriesC;
                break;
            case -5:
                longitude = OrbitalSeriesTables.longitudeTerms;
                latitude = OrbitalSeriesTables.latitudeTerms;
                radius = OrbitalSeriesTables.radiusTerms;
                break;
            case -9:
                // this table's latitudeTerms hold the longitude series and longitudeTerms the latitude
                longitude = OrbitalSeriesTable.latitudeTerms;
                latitude = OrbitalSeriesTable.longitudeTerms;
                radius = OrbitalSeriesTable.distanceTerms;
                break;
            default:
                return null;
        }

        // Longitude is wrapped into 0 to 2π by a round trip through degrees; latitude and distance
        // are used as summed.
        position.longitude = Math.toRadians(normalizeDegrees(Math.toDegrees(sumSeries(longitude, t))));
        position.latitude = sumSeries(latitude, t);
        position.distance = sumSeries(radius, t);
        return position;
    }

    // rows of terms a·cos(b + c·t), combined as a polynomial in t, in units of 1e-8
    private static double sumSeries(OrbitalTerm[][] series, double t)
    {
        // Row k is scaled by t to the power k, so the series is a polynomial in t whose
        // coefficients are sums of cosines.
        double result = 0, power = 1;

        for (OrbitalTerm[] row : series)
        {
            double sum = 0;

            for (OrbitalTerm term : row)
                sum += term.a * Math.cos(term.b + term.c * t);
            result += sum * power;
            power *= t;
        }

        // The table amplitudes are in units of 1e-8, so the total is scaled back to radians or AU.
        return result * 1e-8;
    }

    // whether a satellite at r is outside the earth's cylindrical shadow from the sun at sun
    static boolean isSunlit(double[] r, double[] sun)
    {
        double sunDistance = length(sun);
        // along is r projected onto the sun direction; a value of zero or more means the satellite
        // is on the sun's side of the plane through the earth's centre.
        double along = (r[0] * sun[0] + r[1] * sun[1] + r[2] * sun[2]) / sunDistance;

        if (along >= 0)
            return true;

        // The offset of r from the earth-sun line. Behind the earth, the satellite is lit only if
        // this offset is larger than EARTH_RADIUS.
        double px = r[0] - along * sun[0] / sunDistance, py = r[1] - along * sun[1] / sunDistance, pz = r[2] - along * sun[2] / sunDistance;

        return Math.sqrt(px * px + py * py + pz * pz) > EARTH_RADIUS;
    }

    /**
     * The geodetic ground point of an ECI vector (km) at sidereal angle gmst: latitude and
     * longitude (-180 to 180) in degrees, altitude in km.
     */
    static MoonPosition toGeodetic(double[] r, double gmst)
    {
        // e2 is the square of the ellipsoid's eccentricity, derived from the flattening.
        double e2 = EARTH_FLATTENING * (2 - EARTH_FLATTENING);
        double p = Math.sqrt(r[0] * r[0] + r[1] * r[1]);
        // Starts from the geocentric latitude; p is the distance from the polar axis.
        double lat = Math.atan2(r[2], p), c = 1;
        MoonPosition geo = new MoonPosition();

        // Ten fixed rounds of the latitude refinement, with c as the prime-vertical factor
        // 1/sqrt(1 - e2 sin²lat). The loop keeps the last c for the altitude below.
        for (int i = 0; i < 10; i++)
        {
            double sinLat = Math.sin(lat);

            c = 1 / Math.sqrt(1 - e2 * sinLat * sinLat);
            lat = Math.atan2(r[2] + EARTH_RADIUS * c * e2 * sinLat, p);
        }

        // Subtracting the sidereal angle turns inertial right ascension into earth-fixed
        // longitude. % keeps the sign, so the two checks bring the result into (-180, 180].
        double lon = Math.toDegrees(Math.atan2(r[1], r[0]) - gmst) % 360.0;

        if (lon > 180)
            lon -= 360;
        else if (lon <= -180)
            lon += 360;

        geo.latitude = Math.toDegrees(lat);
        geo.longitude = lon;
        // Near the poles (|lat| of 1.5 rad or more) cos(lat) is tiny, so the altitude is taken
        // from z and sin(lat) instead of from p and cos(lat).
        geo.altitude = Math.abs(lat) < 1.5 ? p / Math.cos(lat) - EARTH_RADIUS * c : Math.abs(r[2]) / Math.sin(Math.abs(lat)) - EARTH_RADIUS * c * (1 - e2);
        return geo;
    }

    /**
     * Azimuth (0 to 360, from north through east) and elevation in degrees, range in km and range
     * rate in km/s of an ECI position r with velocity v (km/s) seen from an observer's location
     * (latitude and longitude in degrees, altitude in km; an unset altitude is sea level).
     */
    static double[] getLookAngles(MoonPosition site, double julianDate, double[] r, double[] v)
    {
        // theta is the local sidereal angle: the Greenwich angle plus the east longitude.
        double lat = Math.toRadians(site.latitude), theta = gmst(julianDate) + Math.toRadians(site.longitude);
        // An altitude of Double.MAX_VALUE marks it unset, and sea level is used instead.
        double altitude = site.altitude != Double.MAX_VALUE ? site.altitude : 0;
        double sinLat = Math.sin(lat), cosLat = Math.cos(lat), sinTheta = Math.sin(theta), cosTheta = Math.cos(theta);
        // c and s place the observer on the WGS-84 ellipsoid; ox, oy and oz below are its inertial
        // position in km.
        double c = 1 / Math.sqrt(1 + EARTH_FLATTENING * (EARTH_FLATTENING - 2) * sinLat * sinLat);
        double s = (1 - EARTH_FLATTENING) * (1 - EARTH_FLATTENING) * c;
        double horizontal = (EARTH_RADIUS * c + altitude) * cosLat;
        double ox = horizontal * cosTheta, oy = horizontal * sinTheta, oz = (EARTH_RADIUS * s + altitude) * sinLat;
        double rx = r[0] - ox, ry = r[1] - oy, rz = r[2] - oz;
        // The observer moves with the earth's rotation, so subtracting ω × o from v gives the
        // velocity relative to the observer.
        double vx = v[0] + EARTH_ROTATION * oy, vy = v[1] - EARTH_ROTATION * ox, vz = v[2];
        double range = Math.sqrt(rx * rx + ry * ry + rz * rz);
        // Projects the line of sight onto the local south, east and up axes.
        double south = sinLat * cosTheta * rx + sinLat * sinTheta * ry - cosLat * rz;
        double east = -sinTheta * rx + cosTheta * ry;
        double up = cosLat * cosTheta * rx + cosLat * sinTheta * ry + sinLat * rz;
        // atan2(east, -south) measures from north through east; negative results are shifted into
        // 0 to 360 below.
        double azimuth = Math.toDegrees(Math.atan2(east, -south));

        // Elevation is asin(up/range). The range rate is the relative velocity along the line of
        // sight: positive when moving away, negative when approaching.
        return new double[]{azimuth < 0 ? azimuth + 360 : azimuth, Math.toDegrees(Math.asin(up / range)), range,
                (rx * vx + ry * vy + rz * vz) / range};
    }

    /**
     * SGP4 with the SDP4 deep-space terms for periods of 225 minutes or more, as published in
     * Spacetrack Report #3 and revised in "Revisiting Spacetrack Report #3" (WGS-72 constants).
     * Positions are TEME vectors in km, velocities km/s.
     */
    static final class Propagator
    {
        /**
         * WGS-72 constants: MU in km³/s², RE in km, J2 to J4 the zonal harmonics.
         */
        static final double MU = 398600.8, RE = 6378.135, J2 = 0.001082616, J3 = -0.00000253881, J4 = -0.00000165597;
        /**
         * XKE is sqrt(MU/RE³) in minutes, so mean motions are in radians per minute and lengths in
         * earth radii; X2O3 is the 2/3 power of Kepler's third law.
         */
        static final double XKE = 60.0 / Math.sqrt(RE * RE * RE / MU), J3OJ2 = J3 / J2, X2O3 = 2.0 / 3.0;

        // epoch as a Julian date
        final double epoch;
        /**
         * Set once in the constructor; it decides whether propagate adds the lunar, solar and
         * resonance terms.
         */
        final boolean deepSpace;
        private final double bstar, inclo, nodeo, ecco, argpo, mo, noUnkozai, ao;
        /**
         * True for low perigees and for deep-space orbits; propagate then skips the higher-order
         * drag terms d2 to t5cof.
         */
        private boolean simple;
        private double eta, cc1, cc4, cc5, d2, d3, d4, delmo, sinmao, mdot, argpdot, nodedot, omgcof, xmcof, nodecf;
        private double t2cof, t3cof, t4cof, t5cof, xlcof, aycof, con41, x1mth2, x7thm1, gsto;
        // deep-space terms
        private int irez;
        private double e3, ee2, se2, se3, sgh2, sgh3, sgh4, sh2, sh3, si2, si3, sl2, sl3, sl4, xgh2, xgh3, xgh4, xh2, xh3;
        private double xi2, xi3, xl2, xl3, xl4, zmol, zmos, dedt, didt, dmdt, dnodt, domdt, del1, del2, del3, xfact, xlamo;
        private double d2201, d2211, d3210, d3222, d4410, d4422, d5220, d5232, d5421, d5433;

        /**
         * Angles in degrees, mean motion in revolutions per day, bstar in 1/earth radii.
         */
        Propagator(double epochJulian, double bstar, double inclination, double raan, double eccentricity,
                   double argPerigee, double meanAnomaly, double revsPerDay)
        {
            epoch = epochJulian;
            this.bstar = bstar;
            inclo = Math.toRadians(inclination);
            nodeo = Math.toRadians(raan);
            ecco = eccentricity;
            argpo = Math.toRadians(argPerigee);
            mo = Math.toRadians(meanAnomaly);

            // Revolutions per day to radians per minute: 15 rev/day gives about 0.0654.
            double noKozai = revsPerDay * TWO_PI / MINUTES_PER_DAY;
            double eccsq = ecco * ecco, omeosq = 1 - eccsq, rteosq = Math.sqrt(omeosq);
            double cosio = Math.cos(inclo), cosio2 = cosio * cosio, sinio = Math.sin(inclo);
            // Recovers the un-Kozai mean motion: ak comes from Kepler's law, then the J2
            // correction del is applied twice, the second time from the corrected axis adel.
            double ak = Math.pow(XKE / noKozai, X2O3);
            double d1 = 0.75 * J2 * (3 * cosio2 - 1) / (rteosq * omeosq);
            double del = d1 / (ak * ak);
            double adel = ak * (1 - del * del - del * (1.0 / 3.0 + 134.0 * del * del / 81.0));

            del = d1 / (adel * adel);
            noUnkozai = noKozai / (1 + del);
            // ao is the mean semi-major axis in earth radii, matching the recovered mean motion.
            ao = Math.pow(XKE / noUnkozai, X2O3);

            // rp is the perigee radius in earth radii, and perigee below is its altitude in km.
            double po = ao * omeosq, con42 = 1 - 5 * cosio2, posq = po * po, rp = ao * (1 - ecco);

            con41 = -con42 - cosio2 - cosio2;
            gsto = gmst(epoch);

            // The default density parameters, built from the 78 and 120 km altitudes written here;
            // low perigees change them below.
            double ss = 78.0 / RE + 1, qzms2t = Math.pow((120.0 - 78.0) / RE, 4);
            double sfour = ss, qzms24 = qzms2t, perigee = (rp - 1) * RE;

            // simple is set when the perigee altitude is under 220 km, since rp is in earth radii.
            simple = rp < 220.0 / RE + 1;
            if (perigee < 156)
            {
                // Example: a 120 km perigee gives sfour = 42, so qzms24 = ((120 - 42)/RE)^4. Under
                // 98 km, sfour is fixed at 20.
                sfour = perigee < 98 ? 20 : perigee - 78;
                qzms24 = Math.pow((120 - sfour) / RE, 4);
                sfour = sfour / RE + 1;
            }

            double pinvsq = 1 / posq, tsi = 1 / (ao - sfour);

            eta = ao * ecco * tsi;

            double etasq = eta * eta, eeta = ecco * eta, psisq = Math.abs(1 - etasq);
            double coef = qzms24 * Math.pow(tsi, 4), coef1 = coef / Math.pow(psisq, 3.5);
            double cc2 = coef1 * noUnkozai * (ao * (1 + 1.5 * etasq + eeta * (4 + etasq))
                    + 0.375 * J2 * tsi / psisq * con41 * (8 + 3 * etasq * (8 + etasq)));
            // cc3 is zero for near-circular orbits (eccentricity up to 1e-4), which avoids
            // dividing by ecco; xmcof below follows the same rule.
            double cc3 = ecco > 1e-4 ? -2 * coef * tsi * J3OJ2 * noUnkozai * sinio / ecco : 0;

            cc1 = bstar * cc2;
            x1mth2 = 1 - cosio2;
            cc4 = 2 * noUnkozai * coef1 * ao * omeosq * (eta * (2 + 0.5 * etasq) + ecco * (0.5 + 2 * etasq)
                    - J2 * tsi / (ao * psisq) * (-3 * con41 * (1 - 2 * eeta + etasq * (1.5 - 0.5 * eeta))
                    + 0.75 * x1mth2 * (2 * etasq - eeta * (1 + etasq)) * Math.cos(2 * argpo)));
            cc5 = 2 * coef1 * ao * omeosq * (1 + 2.75 * (etasq + eeta) + eeta * etasq);

            double cosio4 = cosio2 * cosio2;
            double temp1 = 1.5 * J2 * pinvsq * noUnkozai, temp2 = 0.5 * temp1 * J2 * pinvsq, temp3 = -0.46875 * J4 * pinvsq * pinvsq * noUnkozai;
            double xhdot1 = -temp1 * cosio;

            // Secular rates of the mean anomaly, the argument of perigee and the node, in radians
            // per minute, from J2 and J4.
            mdot = noUnkozai + 0.5 * temp1 * rteosq * con41 + 0.0625 * temp2 * rteosq * (13 - 78 * cosio2 + 137 * cosio4);
            argpdot = -0.5 * temp1 * con42 + 0.0625 * temp2 * (7 - 114 * cosio2 + 395 * cosio4) + temp3 * (3 - 36 * cosio2 + 49 * cosio4);
            nodedot = xhdot1 + (0.5 * temp2 * (4 - 19 * cosio2) + 2 * temp3 * (3 - 7 * cosio2)) * cosio;
            omgcof = bstar * cc3 * Math.cos(argpo);
            xmcof = ecco > 1e-4 ? -X2O3 * coef * bstar / eeta : 0;
            nodecf = 3.5 * omeosq * xhdot1 * cc1;
            t2cof = 1.5 * cc1;
            xlcof = getXlcof(sinio, cosio);
            aycof = -0.5 * J3OJ2 * sinio;
            // delmo is the epoch value of the term propagate subtracts, so its drag correction of
            // the mean anomaly is zero at t = 0.
            delmo = Math.pow(1 + eta * Math.cos(mo), 3);
            sinmao = Math.sin(mo);
            x7thm1 = 7 * cosio2 - 1;

            // The period in minutes is 2π over the mean motion; 225 minutes or more selects deep
            // space.
            deepSpace = TWO_PI / noUnkozai >= 225.0;
            if (deepSpace)
            {
                // Deep-space orbits never use the higher drag terms, so simple is forced before
                // the block below.
                simple = true;
                initDeepSpace(argpdot + nodedot, sinio, cosio, eccsq);
            }

            // Only non-simple orbits need d2 to d4 and the t3 to t5 coefficients of the drag
            // polynomial.
            if (!simple)
            {
                double cc1sq = cc1 * cc1;

                d2 = 4 * ao * tsi * cc1sq;

                double temp = d2 * tsi * cc1 / 3;

                d3 = (17 * ao + sfour) * temp;
                d4 = 0.5 * temp * ao * tsi * (221 * ao + 31 * sfour) * cc1;
                t3cof = d2 + 2 * cc1sq;
                t4cof = 0.25 * (3 * d3 + cc1 * (12 * d2 + 10 * cc1sq));
                t5cof = 0.2 * (3 * d4 + 12 * cc1 * d3 + 6 * d2 * d2 + 15 * cc1sq * (2 * d2 + cc1sq));
            }
        }

        // mean semi-major axis in km
        double getSemiMajorAxis()
        {
            return ao * RE;
        }

        private static double getXlcof(double sinio, double cosio)
        {
            // A floor on the divisor avoids dividing by zero at inclinations near 180 degrees,
            // where cos is -1.
            double divisor = Math.abs(cosio + 1) > 1.5e-12 ? 1 + cosio : 1.5e-12;

            return -0.25 * J3OJ2 * sinio * (3 + 5 * cosio) / divisor;
        }

        // the lunar and solar terms (the report's dscom and dsinit)
        private void initDeepSpace(double xpidot, double sinim, double cosim, double eccsq)
        {
            final double zes = 0.01675, zel = 0.05490, c1ss = 2.9864797e-6, c1l = 4.7968065e-7, zsinis = 0.39785416;
            final double zcosis = 0.91744867, zcosgs = 0.1945905, zsings = -0.98088458, znl = 1.5835218e-4, zns = 1.19459e-5;
            double nm = noUnkozai, em = ecco;
            double snodm = Math.sin(nodeo), cnodm = Math.cos(nodeo), sinomm = Math.sin(argpo), cosomm = Math.cos(argpo);
            double emsq = em * em, betasq = 1 - emsq, rtemsq = Math.sqrt(betasq);
            // Days counted from a fixed Julian date, as the lunar and solar series here expect.
            double day = epoch - 2433281.5 + 18261.5;
            // The lunar node angle at the epoch; the lines below derive the orientation of the
            // moon's orbit from it.
            double xnodce = (4.5236020 - 9.2422029e-4 * day) % TWO_PI;
            double stem = Math.sin(xnodce), ctem = Math.cos(xnodce);
            double zcosil = 0.91375164 - 0.03568096 * ctem, zsinil = Math.sqrt(1 - zcosil * zcosil);
            double zsinhl = 0.089683511 * stem / zsinil, zcoshl = Math.sqrt(1 - zsinhl * zsinhl);
            double gam = 5.8351514 + 0.0019443680 * day;
            double zx = Math.atan2(0.39785416 * stem / zsinil, zcoshl * ctem + 0.91744867 * zsinhl * stem) + gam - xnodce;
            double zcosgl = Math.cos(zx), zsingl = Math.sin(zx);
            // The first pass uses the sun's fixed orientation and c1ss; the end of the loop
            // switches these to the moon's for the second pass.
            double zcosg = zcosgs, zsing = zsings, zcosi = zcosis, zsini = zsinis, zcosh = cnodm, zsinh = snodm, cc = c1ss;
            // [0] solar, [1] lunar: s1..s7, z1..z3, z11..z13, z21..z23, z31..z33
            double[][] s = new double[2][8], z = new double[2][34];

            for (int body = 0; body < 2; body++)
            {
                double a1 = zcosg * zcosh + zsing * zcosi * zsinh, a3 = -zsing * zcosh + zcosg * zcosi * zsinh;
                double a7 = -zcosg * zsinh + zsing * zcosi * zcosh, a8 = zsing * zsini;
                double a9 = zsing * zsinh + zcosg * zcosi * zcosh, a10 = zcosg * zsini;
                double a2 = cosim * a7 + sinim * a8, a4 = cosim * a9 + sinim * a10;
                double a5 = -sinim * a7 + cosim * a8, a6 = -sinim * a9 + cosim * a10;
                double x1 = a1 * cosomm + a2 * sinomm, x2 = a3 * cosomm + a4 * sinomm;
                double x3 = -a1 * sinomm + a2 * cosomm, x4 = -a3 * sinomm + a4 * cosomm;
                double x5 = a5 * sinomm, x6 = a6 * sinomm, x7 = a5 * cosomm, x8 = a6 * cosomm;
                double[] zb = z[body], sb = s[body];

                zb[31] = 12 * x1 * x1 - 3 * x3 * x3;
                zb[32] = 24 * x1 * x2 - 6 * x3 * x4;
                zb[33] = 12 * x2 * x2 - 3 * x4 * x4;
                zb[1] = 3 * (a1 * a1 + a2 * a2) + zb[31] * emsq;
                zb[2] = 6 * (a1 * a3 + a2 * a4) + zb[32] * emsq;
                zb[3] = 3 * (a3 * a3 + a4 * a4) + zb[33] * emsq;
                zb[11] = -6 * a1 * a5 + emsq * (-24 * x1 * x7 - 6 * x3 * x5);
                zb[12] = -6 * (a1 * a6 + a3 * a5) + emsq * (-24 * (x2 * x7 + x1 * x8) - 6 * (x3 * x6 + x4 * x5));
                zb[13] = -6 * a3 * a6 + emsq * (-24 * x2 * x8 - 6 * x4 * x6);
                zb[21] = 6 * a2 * a5 + emsq * (24 * x1 * x5 - 6 * x3 * x7);
                zb[22] = 6 * (a4 * a5 + a2 * a6) + emsq * (24 * (x2 * x5 + x1 * x6) - 6 * (x4 * x7 + x3 * x8));
                zb[23] = 6 * a4 * a6 + emsq * (24 * x2 * x6 - 6 * x4 * x8);
                // Doubling and adding betasq finishes z1 to z3 only after they were used in z11 to
                // z23 above.
                zb[1] = zb[1] + zb[1] + betasq * zb[31];
                zb[2] = zb[2] + zb[2] + betasq * zb[32];
                zb[3] = zb[3] + zb[3] + betasq * zb[33];
                sb[3] = cc / nm;
                sb[2] = -0.5 * sb[3] / rtemsq;
                sb[4] = sb[3] * rtemsq;
                sb[1] = -15 * em * sb[4];
                sb[5] = x1 * x3 + x2 * x4;
                sb[6] = x2 * x3 + x1 * x4;
                sb[7] = x2 * x4 - x1 * x3;

                // Loads the lunar orientation and coefficient for the second pass; after the loop
                // these leftover values are unused.
                zcosg = zcosgl;
                zsing = zsingl;
                zcosi = zcosil;
                zsini = zsinil;
                zcosh = zcoshl * cnodm + zsinhl * snodm;
                zsinh = snodm * zcoshl - cnodm * zsinhl;
                cc = c1l;
            }

            double[] ss = s[0], sz = z[0], sl = s[1], zl = z[1];

            // The mean anomalies of the moon and the sun at the epoch, which propagate advances by
            // znl and zns.
            zmol = (4.7199672 + 0.22997150 * day - gam) % TWO_PI;
            zmos = (6.2565837 + 0.017201977 * day) % TWO_PI;
            // Amplitudes of the periodic solar (s-prefixed) and lunar (x-prefixed, ee2, e3) terms
            // that propagate combines with f2 and f3.
            se2 = 2 * ss[1] * ss[6];
            se3 = 2 * ss[1] * ss[7];
            si2 = 2 * ss[2] * sz[12];
            si3 = 2 * ss[2] * (sz[13] - sz[11]);
            sl2 = -2 * ss[3] * sz[2];
            sl3 = -2 * ss[3] * (sz[3] - sz[1]);
            sl4 = -2 * ss[3] * (-21 - 9 * emsq) * zes;
            sgh2 = 2 * ss[4] * sz[32];
            sgh3 = 2 * ss[4] * (sz[33] - sz[31]);
            sgh4 = -18 * ss[4] * zes;
            sh2 = -2 * ss[2] * sz[22];
            sh3 = -2 * ss[2] * (sz[23] - sz[21]);
            ee2 = 2 * sl[1] * sl[6];
            e3 = 2 * sl[1] * sl[7];
            xi2 = 2 * sl[2] * zl[12];
            xi3 = 2 * sl[2] * (zl[13] - zl[11]);
            xl2 = -2 * sl[3] * zl[2];
            xl3 = -2 * sl[3] * (zl[3] - zl[1]);
            xl4 = -2 * sl[3] * (-21 - 9 * emsq) * zel;
            xgh2 = 2 * sl[4] * zl[32];
            xgh3 = 2 * sl[4] * (zl[33] - zl[31]);
            xgh4 = -18 * sl[4] * zel;
            xh2 = -2 * sl[2] * zl[22];
            xh3 = -2 * sl[2] * (zl[23] - zl[21]);

            // secular rates of the lunar and solar terms
            boolean nearEquatorial = inclo < 5.2359877e-2 || inclo > Math.PI - 5.2359877e-2;
            double ses = ss[1] * zns * ss[5], sis = ss[2] * zns * (sz[11] + sz[13]);
            double sls = -zns * ss[3] * (sz[1] + sz[3] - 14 - 6 * emsq), sghs = ss[4] * zns * (sz[31] + sz[33] - 6);
            double shs = nearEquatorial ? 0 : -zns * ss[2] * (sz[21] + sz[23]);

            // With sinim zero, no division happens and the node rate is left as computed.
            if (sinim != 0)
                shs /= sinim;

            double sghl = sl[4] * znl * (zl[31] + zl[33] - 6), shll = nearEquatorial ? 0 : -znl * sl[2] * (zl[21] + zl[23]);

            dedt = ses + sl[1] * znl * sl[5];
            didt = sis + sl[2] * znl * (zl[11] + zl[13]);
            dmdt = sls - znl * sl[3] * (zl[1] + zl[3] - 14 - 6 * emsq);
            domdt = sghs - cosim * shs + sghl;
            dnodt = shs;
            if (sinim != 0)
            {
                domdt -= cosim / sinim * shll;
                dnodt += shll / sinim;
            }

            // resonances: 1 for one day (geosynchronous), 2 for half a day (eccentric)
            final double rptim = 4.37526908801129966e-3;

            // nm is in radians per minute. Outside both ranges irez stays 0 and propagate does no
            // resonance integration.
            if (nm > 0.0034906585 && nm < 0.0052359877)
                irez = 1;
            if (nm >= 8.26e-3 && nm <= 9.24e-3 && em >= 0.5)
                irez = 2;

            // aonv is the inverse semi-major axis from nm, used to scale each resonance
            // coefficient by a further power.
            double aonv = Math.pow(nm / XKE, X2O3);

            if (irez == 2)
            {
                final double root22 = 1.7891679e-6, root32 = 3.7393792e-7, root44 = 7.3636953e-9, root52 = 1.1428639e-7, root54 = 2.1765803e-9;
                double cosisq = cosim * cosim, eoc = em * emsq;
                // The g coefficients are eccentricity polynomials whose bands switch at 0.65, 0.7
                // and 0.715, selected by the branches below.
                double g201 = -0.306 - (em - 0.64) * 0.440, g211, g310, g322, g410, g422, g520, g533, g521, g532;

                if (em <= 0.65)
                {
                    g211 = 3.616 - 13.2470 * em + 16.2900 * emsq;
                    g310 = -19.302 + 117.3900 * em - 228.4190 * emsq + 156.5910 * eoc;
                    g322 = -18.9068 + 109.7927 * em - 214.6334 * emsq + 146.5816 * eoc;
                    g410 = -41.122 + 242.6940 * em - 471.0940 * emsq + 313.9530 * eoc;
                    g422 = -146.407 + 841.8800 * em - 1629.014 * emsq + 1083.4350 * eoc;
                    g520 = -532.114 + 3017.977 * em - 5740.032 * emsq + 3708.2760 * eoc;
                }
                else
                {
                    g211 = -72.099 + 331.819 * em - 508.738 * emsq + 266.724 * eoc;
                    g310 = -346.844 + 1582.851 * em - 2415.925 * emsq + 1246.113 * eoc;
                    g322 = -342.585 + 1554.908 * em - 2366.899 * emsq + 1215.972 * eoc;
                    g410 = -1052.797 + 4758.686 * em - 7193.992 * emsq + 3651.957 * eoc;
                    g422 = -3581.690 + 16178.110 * em - 24462.770 * emsq + 12422.520 * eoc;
                    g520 = em > 0.715 ? -5149.66 + 29936.92 * em - 54087.36 * emsq + 31324.56 * eoc : 1464.74 - 4664.75 * em + 3763.64 * emsq;
                }

                if (em < 0.7)
                {
                    g533 = -919.22770 + 4988.6100 * em - 9064.7700 * emsq + 5542.21 * eoc;
                    g521 = -822.71072 + 4568.6173 * em - 8491.4146 * emsq + 5337.524 * eoc;
                    g532 = -853.66600 + 4690.2500 * em - 8624.7700 * emsq + 5341.4 * eoc;
                }
                else
                {
                    g533 = -37995.780 + 161616.52 * em - 229838.20 * emsq + 109377.94 * eoc;
                    g521 = -51752.104 + 218913.95 * em - 309468.16 * emsq + 146349.42 * eoc;
                    g532 = -40023.880 + 170470.89 * em - 242699.48 * emsq + 115605.82 * eoc;
                }

                double sini2 = sinim * sinim;
                double f220 = 0.75 * (1 + 2 * cosim + cosisq), f221 = 1.5 * sini2;
                double f321 = 1.875 * sinim * (1 - 2 * cosim - 3 * cosisq), f322 = -1.875 * sinim * (1 + 2 * cosim - 3 * cosisq);
                double f441 = 35 * sini2 * f220, f442 = 39.3750 * sini2 * sini2;
                double f522 = 9.84375 * sinim * (sini2 * (1 - 2 * cosim - 5 * cosisq) + 0.33333333 * (-2 + 4 * cosim + 6 * cosisq));
                double f523 = sinim * (4.92187512 * sini2 * (-2 - 4 * cosim + 10 * cosisq) + 6.56250012 * (1 + 2 * cosim - 3 * cosisq));
                double f542 = 29.53125 * sinim * (2 - 8 * cosim + cosisq * (-12 + 8 * cosim + 10 * cosisq));
                double f543 = 29.53125 * sinim * (-2 - 8 * cosim + cosisq * (12 + 8 * cosim - 10 * cosisq));
                // Each following group multiplies temp1 by aonv once more, giving the
                // higher-degree resonance terms.
                double temp1 = 3 * nm * nm * aonv * aonv, temp = temp1 * root22;

                d2201 = temp * f220 * g201;
                d2211 = temp * f221 * g211;
                temp1 *= aonv;
                temp = temp1 * root32;
                d3210 = temp * f321 * g310;
                d3222 = temp * f322 * g322;
                temp1 *= aonv;
                temp = 2 * temp1 * root44;
                d4410 = temp * f441 * g410;
                d4422 = temp * f442 * g422;
                temp1 *= aonv;
                temp = temp1 * root52;
                d5220 = temp * f522 * g520;
                d5232 = temp * f523 * g532;
                temp = 2 * temp1 * root54;
                d5421 = temp * f542 * g521;
                d5433 = temp * f543 * g533;
                // The starting resonance angle for the half-day case, using twice the node and
                // twice the sidereal angle.
                xlamo = (mo + nodeo + nodeo - gsto - gsto) % TWO_PI;
                // xfact is the rate offset added to the integrated mean motion to give the angle's
                // rate.
                xfact = mdot + dmdt + 2 * (nodedot + dnodt - rptim) - noUnkozai;
            }
            else if (irez == 1)
            {
                final double q22 = 1.7891679e-6, q31 = 2.1460748e-6, q33 = 2.2123015e-7;
                double g200 = 1 + emsq * (-2.5 + 0.8125 * emsq), g310 = 1 + 2 * emsq, g300 = 1 + emsq * (-6 + 6.60937 * emsq);
                double f220 = 0.75 * (1 + cosim) * (1 + cosim);
                double f311 = 0.9375 * sinim * sinim * (1 + 3 * cosim) - 0.75 * (1 + cosim);
                double f330 = 1.875 * (1 + cosim) * (1 + cosim) * (1 + cosim);
                double del0 = 3 * nm * nm * aonv * aonv;

                del2 = 2 * del0 * f220 * g200 * q22;
                del3 = 3 * del0 * f330 * g300 * q33 * aonv;
                del1 = del0 * f311 * g310 * q31 * aonv;
                // The starting resonance angle for the one-day case, relative to the sidereal
                // angle at the epoch.
                xlamo = (mo + nodeo + argpo - gsto) % TWO_PI;
                xfact = mdot + xpidot - rptim + dmdt + domdt + dnodt - noUnkozai;
            }
        }

        /**
         * Position r and velocity v at tsince minutes from the epoch. Returns 0, or the error of
         * the report: 1 eccentricity out of range, 2 mean motion not positive, 3 perturbed
         * eccentricity out of range, 4 semi-latus rectum negative, 6 decayed.
         */
        int propagate(double tsince, double[] r, double[] v)
        {
            double t = tsince, t2 = t * t;
            // Secular terms: linear drift of the mean anomaly, perigee and node, plus a t² drag
            // term on the node.
            double xmdf = mo + mdot * t, argpdf = argpo + argpdot * t, nodedf = nodeo + nodedot * t;
            double argpm = argpdf, mm = xmdf, nodem = nodedf + nodecf * t2;
            double tempa = 1 - cc1 * t, tempe = bstar * cc4 * t, templ = t2cof * t2;

            if (!simple)
            {
                // Non-simple orbits add drag terms up to t⁵ to the semi-major axis and mean
                // longitude, and a perigee/anomaly shift.
                double delomg = omgcof * t, delmtemp = 1 + eta * Math.cos(xmdf);
                double temp = delomg + xmcof * (delmtemp * delmtemp * delmtemp - delmo), t3 = t2 * t, t4 = t3 * t;

                mm = xmdf + temp;
                argpm = argpdf - temp;
                tempa = tempa - d2 * t2 - d3 * t3 - d4 * t4;
                tempe = tempe + bstar * cc5 * (Math.sin(mm) - sinmao);
                templ = templ + t3cof * t3 + t4 * (t4cof + t * t5cof);
            }

            double nm = noUnkozai, em = ecco, inclm = inclo;

            // Deep-space secular lunar and solar rates are added linearly in t to the mean
            // elements.
            if (deepSpace)
            {
                // the secular lunar and solar terms and the resonance integration (dspace)
                em += dedt * t;
                inclm += didt * t;
                argpm += domdt * t;
                nodem += dnodt * t;
                mm += dmdt * t;

                if (irez != 0)
                {
                    // The step runs ±720 minutes toward t, and step2 = 720²/2 is the second-order
                    // Taylor factor.
                    final double step = t > 0 ? 720.0 : -720.0, step2 = 259200.0, rptim = 4.37526908801129966e-3;
                    // The sidereal angle at time t, needed to turn the integrated resonance angle
                    // back into a mean anomaly.
                    double theta = (gsto + t * rptim) % TWO_PI;
                    // Integration always restarts at the epoch, so the cost grows with |t|. For t
                    // = 5000 it takes 6 steps before the remaining 680 minutes fall under 720.
                    double atime = 0, xni = noUnkozai, xli = xlamo, xndt, xldot, xnddt, ft;

                    while (true)
                    {
                        if (irez != 2)
                        {
                            xndt = del1 * Math.sin(xli - 0.13130908) + del2 * Math.sin(2 * (xli - 2.8843198)) + del3 * Math.sin(3 * (xli - 0.37448087));
                            xldot = xni + xfact;
                            xnddt = (del1 * Math.cos(xli - 0.13130908) + 2 * del2 * Math.cos(2 * (xli - 2.8843198))
                                    + 3 * del3 * Math.cos(3 * (xli - 0.37448087))) * xldot;
                        }
                        else
                        {
                            final double g22 = 5.7686396, g32 = 0.95240898, g44 = 1.8014998, g52 = 1.0508330, g54 = 4.4108898;
                            double xomi = argpo + argpdot * atime, x2omi = xomi + xomi, x2li = xli + xli;

                            xndt = d2201 * Math.sin(x2omi + xli - g22) + d2211 * Math.sin(xli - g22) + d3210 * Math.sin(xomi + xli - g32)
                                    + d3222 * Math.sin(-xomi + xli - g32) + d4410 * Math.sin(x2omi + x2li - g44) + d4422 * Math.sin(x2li - g44)
                                    + d5220 * Math.sin(xomi + xli - g52) + d5232 * Math.sin(-xomi + xli - g52) + d5421 * Math.sin(xomi + x2li - g54)
                                    + d5433 * Math.sin(-xomi + x2li - g54);
                            xldot = xni + xfact;
                            xnddt = (d2201 * Math.cos(x2omi + xli - g22) + d2211 * Math.cos(xli - g22) + d3210 * Math.cos(xomi + xli - g32)
                                    + d3222 * Math.cos(-xomi + xli - g32) + d5220 * Math.cos(xomi + xli - g52) + d5232 * Math.cos(-xomi + xli - g52)
                                    + 2 * (d4410 * Math.cos(x2omi + x2li - g44) + d4422 * Math.cos(x2li - g44) + d5421 * Math.cos(xomi + x2li - g54)
                                    + d5433 * Math.cos(-xomi + x2li - g54))) * xldot;
                        }

                        // Once less than one step remains, ft is that remainder, applied as a
                        // Taylor step after the loop rather than a full step.
                        if (Math.abs(t - atime) < 720.0)
                        {
                            ft = t - atime;
                            break;
                        }

                        xli += xldot * step + xndt * step2;
                        xni += xndt * step + xnddt * step2;
                        atime += step;
                    }

                    nm = xni + xndt * ft + xnddt * ft * ft * 0.5;

                    double xl = xli + xldot * ft + xndt * ft * ft * 0.5;

                    // Turns the resonance angle back into a mean anomaly, using the form that
                    // matches how xlamo was built for each irez.
                    mm = irez != 1 ? xl - 2 * nodem + 2 * theta : xl - nodem - argpm + theta;
                }
            }

            // Error 2: the mean motion is not positive.
            if (nm <= 0)
                return 2;

            // Drag shrinks the semi-major axis through tempa², and the mean motion is then
            // recomputed from it.
            double am = Math.pow(XKE / nm, X2O3) * tempa * tempa;

            nm = XKE / Math.pow(am, 1.5);
            em -= tempe;
            // Error 1: drag pushed the eccentricity to 1 or more, or below -0.001; small negatives
            // are floored at 1e-6 next.
            if (em >= 1 || em < -0.001)
                return 1;
            if (em < 1e-6)
                em = 1e-6;

            // Adds the drag polynomial to the mean anomaly, scaled by the unperturbed mean motion.
            mm += noUnkozai * templ;

            // Wraps the node, the perigee and the mean longitude, then rebuilds the mean anomaly
            // from the wrapped angles.
            double xlm = mm + argpm + nodem;

            nodem %= TWO_PI;
            argpm %= TWO_PI;
            xlm %= TWO_PI;
            mm = (xlm - argpm - nodem) % TWO_PI;

            double ep = em, xincp = inclm, argpp = argpm, nodep = nodem, mp = mm;
            double sinip = Math.sin(inclm), cosip = Math.cos(inclm);
            // Local copies let the deep-space block replace the inclination-dependent coefficients
            // for this call without changing the fields.
            double xlcof = this.xlcof, aycof = this.aycof, con41 = this.con41, x1mth2 = this.x1mth2, x7thm1 = this.x7thm1;

            if (deepSpace)
            {
                // lunar and solar periodics (dpper)
                final double zns = 1.19459e-5, zes = 0.01675, znl = 1.5835218e-4, zel = 0.05490;
                // The solar periodic phase at t; zf adds the sun's eccentricity to its mean
                // anomaly.
                double zm = zmos + zns * t, zf = zm + 2 * zes * Math.sin(zm), sinzf = Math.sin(zf);
                double f2 = 0.5 * sinzf * sinzf - 0.25, f3 = -0.5 * sinzf * Math.cos(zf);
                double ses = se2 * f2 + se3 * f3, sis = si2 * f2 + si3 * f3, sls = sl2 * f2 + sl3 * f3 + sl4 * sinzf;
                double sghs = sgh2 * f2 + sgh3 * f3 + sgh4 * sinzf, shs = sh2 * f2 + sh3 * f3;

                // The same phase computation for the moon, reusing f2 and f3.
                zm = zmol + znl * t;
                zf = zm + 2 * zel * Math.sin(zm);
                sinzf = Math.sin(zf);
                f2 = 0.5 * sinzf * sinzf - 0.25;
                f3 = -0.5 * sinzf * Math.cos(zf);

                double pe = ses + ee2 * f2 + e3 * f3, pinc = sis + xi2 * f2 + xi3 * f3, pl = sls + xl2 * f2 + xl3 * f3 + xl4 * sinzf;
                double pgh = sghs + xgh2 * f2 + xgh3 * f3 + xgh4 * sinzf, ph = shs + xh2 * f2 + xh3 * f3;

                xincp += pinc;
                ep += pe;
                sinip = Math.sin(xincp);
                cosip = Math.cos(xincp);

                // At inclinations of 0.2 rad or more the periodics are applied directly; below
                // that the Lyddane form avoids dividing by a small sin(inclination).
                if (xincp >= 0.2)
                {
                    ph /= sinip;
                    pgh -= cosip * ph;
                    argpp += pgh;
                    nodep += ph;
                    mp += pl;
                }
                else
                {
                    // Lyddane's form for low inclinations
                    double sinop = Math.sin(nodep), cosop = Math.cos(nodep);
                    double alfdp = sinip * sinop + ph * cosop + pinc * cosip * sinop;
                    double betdp = sinip * cosop - ph * sinop + pinc * cosip * cosop;

                    nodep %= TWO_PI;

                    double xls = mp + argpp + cosip * nodep + pl + pgh - pinc * nodep * sinip, xnoh = nodep;

                    nodep = Math.atan2(alfdp, betdp);
                    // Keeps the new node within π of the old one so the angle does not jump by a
                    // full turn.
                    if (Math.abs(xnoh - nodep) > Math.PI)
                        nodep += nodep < xnoh ? TWO_PI : -TWO_PI;
                    mp += pl;
                    argpp = xls - mp - cosip * nodep;
                }

                // A negative inclination is flipped, turning the node by π and the perigee back by
                // π to describe the same orbit.
                if (xincp < 0)
                {
                    xincp = -xincp;
                    nodep += Math.PI;
                    argpp -= Math.PI;
                }

                // Error 3: the perturbed eccentricity is outside 0 to 1.
                if (ep < 0 || ep > 1)
                    return 3;

                sinip = Math.sin(xincp);
                cosip = Math.cos(xincp);
                // The inclination-dependent coefficients are recomputed from the perturbed
                // inclination.
                aycof = -0.5 * J3OJ2 * sinip;
                xlcof = getXlcof(sinip, cosip);
                con41 = 3 * cosip * cosip - 1;
                x1mth2 = 1 - cosip * cosip;
                x7thm1 = 7 * cosip * cosip - 1;
            }

            // long period periodics, then Kepler's equation
            double axnl = ep * Math.cos(argpp), temp = 1 / (am * (1 - ep * ep));
            double aynl = ep * Math.sin(argpp) + temp * aycof;
            double xl = mp + argpp + nodep + temp * xlcof * axnl;
            // u is the mean argument of latitude, the starting guess for the iteration.
            double u = (xl - nodep) % TWO_PI, eo1 = u, tem5 = 9999.9, sineo1 = 0, coseo1 = 0;

            // Newton iteration for Kepler's equation, at most 10 rounds, each step clamped to
            // ±0.95 rad to keep it stable for eccentric orbits.
            for (int k = 0; Math.abs(tem5) >= 1e-12 && k < 10; k++)
            {
                sineo1 = Math.sin(eo1);
                coseo1 = Math.cos(eo1);
                tem5 = (u - aynl * coseo1 + axnl * sineo1 - eo1) / (1 - coseo1 * axnl - sineo1 * aynl);
                if (Math.abs(tem5) >= 0.95)
                    tem5 = tem5 > 0 ? 0.95 : -0.95;
                eo1 += tem5;
            }

            // short period periodics
            double ecose = axnl * coseo1 + aynl * sineo1, esine = axnl * sineo1 - aynl * coseo1;
            double el2 = axnl * axnl + aynl * aynl, pl = am * (1 - el2);

            // Error 4: the semi-latus rectum is negative.
            if (pl < 0)
                return 4;

            // Radius, radial velocity and transverse rate in earth radii and minutes, before the
            // short-period corrections.
            double rl = am * (1 - ecose), rdotl = Math.sqrt(am) * esine / rl, rvdotl = Math.sqrt(pl) / rl, betal = Math.sqrt(1 - el2);
            double temp0 = esine / (1 + betal);
            double sinu = am / rl * (sineo1 - aynl - axnl * temp0), cosu = am / rl * (coseo1 - axnl + aynl * temp0);
            double su = Math.atan2(sinu, cosu), sin2u = (cosu + cosu) * sinu, cos2u = 1 - 2 * sinu * sinu;
            double temp1 = 0.5 * J2 / pl, temp2 = temp1 / pl;
            // mrt is the corrected radius in earth radii; the angles, node and inclination get
            // their short-period J2 terms next.
            double mrt = rl * (1 - 1.5 * temp2 * betal * con41) + 0.5 * temp1 * x1mth2 * cos2u;

            su -= 0.25 * temp2 * x7thm1 * sin2u;

            double xnode = nodep + 1.5 * temp2 * cosip * sin2u, xinc = xincp + 1.5 * temp2 * cosip * sinip * cos2u;
            double mvt = rdotl - nm * temp1 * x1mth2 * sin2u / XKE, rvdot = rvdotl + nm * temp1 * (x1mth2 * cos2u + 1.5 * con41) / XKE;
            double sinsu = Math.sin(su), cossu = Math.cos(su), snod = Math.sin(xnode), cnod = Math.cos(xnode);
            double sini = Math.sin(xinc), cosi = Math.cos(xinc), xmx = -snod * cosi, xmy = cnod * cosi;
            // u is the unit position vector and v the in-plane direction perpendicular to it,
            // built from the node, inclination and argument of latitude.
            double ux = xmx * sinsu + cnod * cossu, uy = xmy * sinsu + snod * cossu, uz = sini * sinsu;
            double vx = xmx * cossu - cnod * sinsu, vy = xmy * cossu - snod * sinsu, vz = sini * cossu;
            // Converts earth radii per minute into km/s.
            double kmPerSec = RE * XKE / 60.0;

            r[0] = mrt * ux * RE;
            r[1] = mrt * uy * RE;
            r[2] = mrt * uz * RE;
            v[0] = (mvt * ux + rvdot * vx) * kmPerSec;
            v[1] = (mvt * uy + rvdot * vy) * kmPerSec;
            v[2] = (mvt * uz + rvdot * vz) * kmPerSec;

            // A radius under one earth radius returns 6 (decayed), but r and v are still filled
            // in.
            return mrt < 1 ? 6 : 0;
        }
    }
}
