package com.evridex.orbtrack;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads the fields of two 69-column TLE lines. A number that cannot be read is Integer.MAX_VALUE
 * (or Double.MAX_VALUE).
 */
public abstract class TleParser
{
    // the text of columns start (0-based) to end, "" past the end of the line
    static String getField(String line, int start, int end)
    {
        return line == null || start >= line.length() ? "" : line.substring(start, Math.min(end, line.length())).trim();
    }

    static int parseInt(String line, int start, int end)
    {
        try
        {
            return Integer.parseInt(getField(line, start, end));
        }
        catch (NumberFormatException e)
        {
            return Integer.MAX_VALUE;
        }
    }

    static double parseDouble(String line, int start, int end)
    {
        try
        {
            return Double.parseDouble(getField(line, start, end));
        }
        catch (NumberFormatException e)
        {
            return Double.MAX_VALUE;
        }
    }

    // a number with an assumed leading decimal point and a power of ten: "-11606-4" is -0.11606e-4
    static double parseExponent(String line, int start, int end)
    {
        String field = getField(line, start, end);

        try
        {
            int split = Math.max(field.lastIndexOf('-'), field.lastIndexOf('+'));

            if (split <= 0)
                return Double.parseDouble((field.startsWith("-") ? "-." : ".") + field.replace("-", "").replace("+", ""));

            String mantissa = field.substring(0, split);
            boolean negative = mantissa.startsWith("-");

            mantissa = mantissa.replace("-", "").replace("+", "");
            return Double.parseDouble((negative ? "-." : ".") + mantissa + "e" + field.substring(split));
        }
        catch (NumberFormatException e)
        {
            return Double.MAX_VALUE;
        }
    }

    // two-digit TLE years: 57 to 99 are 1957 to 1999, the rest 2000 to 2056
    static int toFullYear(int year)
    {
        return year < 57 ? 2000 + year : (year < 100 ? 1900 + year : year);
    }

    /**
     * The fields of a two-line element set in TLE order: catalogue number (id), classification
     * (symbol), launch year (type), launch number (index), piece (label), epoch year (count) and
     * day of year (latitude), mean motion's first and second derivatives (longitude, altitude),
     * drag term (inclination), ephemeris type (period), element set number (rank), inclination
     * (rangeStart), right ascension of the node (rangeEnd), eccentricity (duration), argument of
     * perigee (distance), mean anomaly (magnitude), mean motion in revolutions per day (speed),
     * revolution number (flags), the epoch's Julian date (weight) and the designator (note).
     */
    public static OrbitParcelable parseLines(String line1, String line2)
    {
        int number = parseInt(line1, 2, 7);
        int launchYear = parseInt(line1, 9, 11);
        int epochYear = parseInt(line1, 18, 20);
        double epochDay = parseDouble(line1, 20, 32);
        String classification = getField(line1, 7, 8);

        // the second line must be of the same object
        if (number != parseInt(line2, 2, 7))
            number = Integer.MAX_VALUE;
        if (epochYear != Integer.MAX_VALUE)
            epochYear = toFullYear(epochYear);

        return new OrbitParcelable(number, classification.length() > 0 ? classification.charAt(0) : 'U',
                launchYear == Integer.MAX_VALUE ? launchYear : toFullYear(launchYear), parseInt(line1, 11, 14), getField(line1, 14, 17),
                epochYear, epochDay, parseDouble(line1, 33, 43), parseExponent(line1, 44, 52), parseExponent(line1, 53, 61),
                parseInt(line1, 62, 63), parseInt(line1, 64, 68), parseDouble(line2, 8, 16), parseDouble(line2, 17, 25),
                parseExponent(line2, 26, 33), parseDouble(line2, 34, 42), parseDouble(line2, 43, 51), parseDouble(line2, 52, 63),
                parseInt(line2, 63, 68), epochYear == Integer.MAX_VALUE || epochDay == Double.MAX_VALUE ? Double.MAX_VALUE
                : MathUtils.getYearStart(epochYear) + epochDay - 1.0, getField(line1, 9, 17));
    }

    /**
     * The propagation state of parsed TLE fields. Fields that cannot describe an orbit give a
     * state that computes no position.
     */
    public static PropagationState createSatellite(OrbitParcelable parsed)
    {
        PropagationState state = new PropagationState();

        if (parsed == null)
            return state;

        state.tle = parsed;
        if (parsed.id != Integer.MAX_VALUE && parsed.weight != Double.MAX_VALUE && parsed.inclination != Double.MAX_VALUE
                && parsed.rangeStart != Double.MAX_VALUE && parsed.rangeEnd != Double.MAX_VALUE && parsed.distance != Double.MAX_VALUE
                && parsed.magnitude != Double.MAX_VALUE && parsed.speed > 0 && parsed.speed != Double.MAX_VALUE
                && parsed.duration >= 0 && parsed.duration < 1)
        {
            OrbitElements orbit = new OrbitElements();

            state.model = new MathUtils.Propagator(parsed.weight, parsed.inclination, parsed.rangeStart, parsed.rangeEnd,
                    parsed.duration, parsed.distance, parsed.magnitude, parsed.speed);
            orbit.semiMajorAxis = state.model.getSemiMajorAxis();
            orbit.eccentricity = parsed.duration;
            orbit.inclination = parsed.rangeStart;
            orbit.raan = parsed.rangeEnd;
            orbit.argPerigee = parsed.distance;
            orbit.meanAnomaly = parsed.magnitude;
            orbit.meanMotion = parsed.speed;
            state.orbit = orbit;
        }

        return state;
    }

    /**
     * The UTC time of a TLE epoch: the fractional day of the year (1.0 is January 1, 0h) and the
     * year, two-digit or full.
     */
    public static Calendar getEpoch(double epochDay, int epochYear)
    {
        double julianDate = MathUtils.getYearStart(toFullYear(epochYear)) + epochDay - 1.0;

        return MathUtils.toCalendar(julianDate, TimeZone.getTimeZone("UTC"));
    }
}
