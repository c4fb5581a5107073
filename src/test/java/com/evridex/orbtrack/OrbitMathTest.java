/*
 * Checks the orbit and astronomy math against known values. Propagation of a near-earth TLE, a
 * half-day resonant TLE and a one-day resonant TLE is compared at set minutes after epoch, and
 * parsed TLE fields and epochs are checked. The failure values for unreadable input, the sun,
 * Venus, the moon and a pole star are checked, and so is a low-orbit pass found by findPass. The
 * helpers build a state from two lines, propagate it to epoch plus minutes, place a UTC observer
 * and turn a UTC calendar time into a Julian date. Each test builds its own states, so nothing is
 * shared between tests.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Propagation against the published SGP4/SDP4 verification vectors, the sun and the moon against
 * Meeus' worked examples and almanac times, a pass of a low orbit, and orbits filed by index.
 */
public class OrbitMathTest
{
    /**
     * Fails at once when the lines yield no model, so later asserts never run on a null model.
     */
    private static PropagationState state(String line1, String line2)
    {
        PropagationState state = MathUtils.fromElements(MathUtils.parseTle(line1, line2));

        assertNotNull(state.model);
        return state;
    }

    private static void assertPosition(PropagationState state, double minutes, double x, double y, double z)
    {
        // Minutes become days by dividing by 1440, so 360 minutes adds 0.25 days to the epoch.
        // Positions must match within 1e-3 km.
        assertTrue(MathUtils.computeState(state, null, state.model.epoch + minutes / 1440.0, true));
        assertEquals(x, state.eci.x, 1e-3);
        assertEquals(y, state.eci.y, 1e-3);
        assertEquals(z, state.eci.z, 1e-3);
    }

    private static ZonedLocation observer(double latitude, double longitude, double altitudeKm)
    {
        // Stores the three arguments straight into geo, with no conversion.
        ZonedLocation observer = new ZonedLocation("UTC", new MoonPosition());

        observer.geo.latitude = latitude;
        observer.geo.longitude = longitude;
        observer.geo.altitude = altitudeKm;
        return observer;
    }

    private static double julianDate(int year, int month, int day, int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // clear() zeroes the seconds and milliseconds left over from getInstance, so the date is
        // exact to the minute.
        calendar.clear();
        // Calendar months count from zero, hence month - 1.
        calendar.set(year, month - 1, day, hour, minute);
        return MathUtils.getJulianDate(calendar);
    }

    @Test
    public void nearEarthOrbitMatchesPublishedVectors()
    {
        PropagationState state = state("1 00005U 58002B   00179.78495062  .00000023  00000-0  28098-4 0  4753",
                "2 00005  34.2682 348.7242 1859667 331.7664  19.3264 10.82419157413667");

        assertPosition(state, 0, 7022.46529266, -1400.08296755, 0.03995155);
        assertPosition(state, 360, -7154.03120202, -3783.17682504, -3536.19412294);
        // The speed is the one left by the 360-minute call just above, compared with the length of
        // the velocity vector at that time.
        assertEquals(Math.sqrt(4.741887409 * 4.741887409 + 4.151817765 * 4.151817765 + 2.093935425 * 2.093935425), state.eci.speed, 1e-6);
        assertPosition(state, 4320, -9060.47373569, 4658.70952502, 813.68673153);
    }

    @Test
    public void deepSpaceOrbitsMatchPublishedVectors()
    {
        // half-day resonance, high eccentricity
        PropagationState molniya = state("1 08195U 75081A   06176.33215444  .00000099  00000-0  11873-3 0   813",
                "2 08195  64.1586 279.0717 6877146 264.7651  20.2257  2.00491383225656");

        // These times take the propagation well past the epoch, 2 hours and 2 days for this orbit
        // and 1 and 2 days for the next.
        assertPosition(molniya, 120, 15223.91713658, -17852.95881713, 25280.39558224);
        assertPosition(molniya, 2880, 3417.20931586, -16038.79510665, 1894.74934058);

        // one-day resonance at low inclination
        PropagationState geosynchronous = state("1 14128U 83058A   06176.02844893 -.00000158  00000-0  10000-3 0  9627",
                "2 14128  11.4384  35.2134 0011562  26.4582 333.5652  0.98870114 46093");

        assertPosition(geosynchronous, 1440, 36366.59147396, 22023.54245720, -601.47121821);
        assertPosition(geosynchronous, 2880, 37802.25393045, 19433.57330019, -1198.66634226);
    }

    @Test
    public void tleFieldsAndEpochAreRead()
    {
        OrbitParcelable tle = TleParser.parseLines("1 00005U 58002B   00179.78495062  .00000023  00000-0  28098-4 0  4753",
                "2 00005  34.2682 348.7242 1859667 331.7664  19.3264 10.82419157413667");
        // The epoch is rebuilt from the parsed record's latitude and count fields.
        Calendar epoch = TleParser.getEpoch(tle.latitude, tle.count);

        assertEquals(5, tle.id);
        // The drag field "28098-4" reads as 0.28098 × 10^-4. It lands in inclination, and
        // eccentricity lands in duration.
        assertEquals(0.28098e-4, tle.inclination, 1e-12);
        // The eccentricity field "1859667" has an implied leading decimal point, so it reads as
        // 0.1859667.
        assertEquals(0.1859667, tle.duration, 1e-12);
        // The last field "10.82419157413667" is mean motion 10.82419157, revolution number 41366
        // and checksum digit 7, and the revolution number lands in flags.
        assertEquals(41366, tle.flags);
        // Index 9 of the line is the two-digit year "58", which becomes 1958.
        assertEquals(1958, MathUtils.parseYear(9, "1 00005U 58002B   00179.78495062"));
        // 2000-06-27 18:50:19.733571 UTC
        assertEquals(2000, epoch.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, epoch.get(Calendar.MONTH));
        assertEquals(27, epoch.get(Calendar.DAY_OF_MONTH));
        // Compares whole seconds of the day, 67819, so the fractional seconds play no part.
        assertEquals(18 * 3600 + 50 * 60 + 19, epoch.get(Calendar.HOUR_OF_DAY) * 3600 + epoch.get(Calendar.MINUTE) * 60 + epoch.get(Calendar.SECOND));
        assertEquals(5, MathUtils.parseTle("1 00005U 58002B   00179.78495062  .00000023  00000-0  28098-4 0  4753",
                "2 00005  34.2682 348.7242 1859667 331.7664  19.3264 10.82419157413667").satelliteNumber);
    }

    @Test
    public void unreadableTleGivesNoPosition()
    {
        // the lines are of different objects, and the second has no revolution number
        OrbitParcelable tle = TleParser.parseLines("1 00005U 58002B   00179.78495062  .00000023  00000-0  28098-4 0  4753",
                "2 00006  34.2682 348.7242 1859667 331.7664");
        PropagationState state = TleParser.createSatellite(tle);

        // Mismatched lines leave MAX_VALUE as both the state's id and the record's flags, and no
        // model is built.
        assertEquals(Integer.MAX_VALUE, state.getId());
        assertEquals(Integer.MAX_VALUE, tle.flags);
        assertNull(state.model);
        // With no model, computeState reports failure instead of producing a position.
        assertFalse(MathUtils.computeState(state, null, 2451545.0, true));
        // Null lines give MIN_VALUE, a different marker from the MAX_VALUE used for unreadable
        // lines.
        assertEquals(Integer.MIN_VALUE, MathUtils.parseTle(null, null).satelliteNumber);
        // No digits at index 9 gives MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, MathUtils.parseYear(9, "1 00005U ??"));
    }

    @Test
    public void sunPositionAndTimesMatchAlmanac()
    {
        PropagationState sun = new PropagationState();

        // A negative id picks a body with no TLE; the same pattern uses -4 and -11 below.
        sun.tle.id = -1;
        // Meeus, example 25.a: 1992 October 13.0, right ascension 198.38083, declination -7.78507, 0.99766 AU
        assertTrue(MathUtils.computeState(sun, null, 2448908.5, true));
        // atan2 gives -161.61917 degrees here, and normalizeDegrees turns it into 198.38083.
        assertEquals(198.38083, MathUtils.normalizeDegrees(Math.toDegrees(Math.atan2(sun.eci.y, sun.eci.x))), 1e-4);
        // For a body, position.latitude holds the declination.
        assertEquals(-7.78507, sun.position.latitude, 1e-4);
        // eci.distance is in km, so dividing by KM_PER_AU gives AU.
        assertEquals(0.99766, sun.eci.distance / MathUtils.KM_PER_AU, 1e-5);

        // London, 2024 June 20: sunrise 03:43 and sunset 20:21 UTC, noon elevation 90 - 51.5 + 23.44
        ZonedLocation london = observer(51.5, 0.0, 0.0);
        // findPass returns rise, culmination and set in slots 0, 1 and 2. The -0.833 degree
        // threshold is the horizon crossing used for rise and set, and times must match within one
        // minute.
        PassRecord[] day = MathUtils.findPass(sun, london, julianDate(2024, 6, 20, 0, 0), julianDate(2024, 6, 21, 0, 0), -0.833);

        assertEquals(julianDate(2024, 6, 20, 3, 43), MathUtils.getJulianDate(day[0].time), 1.0 / 1440);
        assertEquals(julianDate(2024, 6, 20, 20, 21), MathUtils.getJulianDate(day[2].time), 1.0 / 1440);
        // 90 - 51.5 + 23.44 gives 61.94, allowed 0.02 off.
        assertEquals(61.94, day[1].elevation, 0.02);
        // The culmination lies due south, azimuth 180, within a degree.
        assertEquals(180.0, day[1].azimuth, 1.0);

        // from noon, seen from a place with its altitude unset (sea level): the sun already up rises
        // at the start, and starts seconds apart give the same set
        ZonedLocation noAltitude = observer(51.5, 0.0, Double.MAX_VALUE);
        double noon = julianDate(2024, 6, 20, 12, 0);
        PassRecord[] up = MathUtils.findPass(sun, noAltitude, noon, noon + 1.0, -0.833);
        PassRecord[] later = MathUtils.findPass(sun, noAltitude, noon + 5.0 / 86400, noon + 1.0, -0.833);

        // The sun is already up at the search start, so the rise is exactly the start.
        assertEquals(noon, up[0].julianDate, 0);
        assertEquals(day[2].julianDate, up[2].julianDate, 1.0 / 86400);
        // A start 5 seconds later finds the same set within one second.
        assertEquals(up[2].julianDate, later[2].julianDate, 1.0 / 86400);
    }

    @Test
    public void planetPositionMatchesMeeus()
    {
        // Meeus, example 33.a: Venus on 1992 December 20.0, L 26.11428, B -2.62070, R 0.724603 AU
        MoonPosition venus = MathUtils.getPlanetPosition(2448976.5, -4);

        assertEquals(26.11428, Math.toDegrees(venus.longitude), 1e-5);
        assertEquals(-2.62070, Math.toDegrees(venus.latitude), 1e-5);
        assertEquals(0.724603, venus.distance, 1e-6);

        // seen from the earth: right ascension 316.17, declination -18.89 (light time left out)
        PropagationState state = new PropagationState();

        state.tle.id = -4;
        assertTrue(MathUtils.computeState(state, null, 2448976.5, true));
        // The tolerance of 0.01 degree allows for light time being left out.
        assertEquals(316.17, MathUtils.normalizeDegrees(Math.toDegrees(Math.atan2(state.eci.y, state.eci.x))), 0.01);
        assertEquals(-18.89, state.position.latitude, 0.01);
        // Meeus, example 41.a: its illuminated fraction 0.647
        assertEquals(64.7, MathUtils.computePoint(null, state, true).illumination, 0.5);
    }

    @Test
    public void poleStarStandsNorthAtTheObserversLatitude()
    {
        PropagationState polaris = new PropagationState();

        polaris.tle.id = -11;
        // The pole star is computed with an observer, so elevation and azimuth are filled in.
        assertTrue(MathUtils.computeState(polaris, observer(51.5, 0.0, 0.0), julianDate(2024, 6, 20, 0, 0), true));
        assertEquals(51.5, polaris.elevation, 1e-6);
        // Testing the cosine accepts an azimuth of either 0 or 360 degrees as north.
        assertEquals(1.0, Math.cos(Math.toRadians(polaris.azimuth)), 1e-9);
    }

    @Test
    public void moonPositionAndPhaseMatchAlmanac()
    {
        // Meeus, example 47.a: 1992 April 12.0, longitude 133.162655, latitude -3.229126, 368409.7 km
        MoonPosition moon = MoonCalculator.computeMoonState(2448724.5);

        assertEquals(133.162655, Math.toDegrees(moon.longitude), 1e-5);
        assertEquals(-3.229126, Math.toDegrees(moon.latitude), 1e-5);
        assertEquals(368409.7, moon.distance * MathUtils.KM_PER_AU, 0.1);

        // new moon 2024 April 8 18:21 UTC, full moon April 23 23:49 UTC
        long newMoon = 1712600460000L;

        // Ten minutes (600000 ms) either side of new moon, the phase wraps from above 0.99 to
        // below 0.001. So the phase is the fraction of the cycle counted from new moon.
        assertTrue(MoonCalculator.moonPhase(newMoon - 600000) > 0.99);
        assertTrue(MoonCalculator.moonPhase(newMoon + 600000) < 0.001);
        assertEquals(0.5, MoonCalculator.moonPhase(1713916140000L), 0.03);
        // A phase of 0.5 gives exactly 100 percent.
        assertEquals(100.0, MoonCalculator.illuminationPercent(0.5), 1e-9);
    }

    @Test
    public void aSingleOrbitIsFiledUnderItsIndex()
    {
        IndexedOrbit orbit = new IndexedOrbit();

        orbit.index = 7;
        // The orbit passed in, the same object rather than a copy, sits in slot 0 even though its
        // index is 7.
        assertTrue(orbit == new OrbitIndexRange(new IndexedOrbit[]{orbit}).orbits[0]);
    }

    @Test
    public void passRisesCulminatesAndSets()
    {
        PropagationState iss = state("1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927",
                "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537");
        ZonedLocation paris = observer(48.85, 2.35, 0.035);
        // The pass is searched over one day from the epoch, with a horizon threshold of 0 degrees.
        PassRecord[] pass = MathUtils.findPass(iss, paris, iss.model.epoch, iss.model.epoch + 1.0, 0.0);
        double rise = pass[0].julianDate, set = pass[2].julianDate;
        // A separate state for the probes below, so iss keeps the state findPass left.
        PropagationState state = new PropagationState(iss);

        assertTrue(rise > iss.model.epoch && rise < pass[1].julianDate && pass[1].julianDate < set);
        // The pass lasts between 2 and 15 minutes.
        assertTrue(set - rise > 2.0 / 1440 && set - rise < 15.0 / 1440);
        assertEquals(0.0, pass[0].elevation, 0.05);
        assertEquals(0.0, pass[2].elevation, 0.05);
        // Thirty seconds before rise and after set the satellite is below the horizon, so the
        // returned times bracket the real crossings.
        MathUtils.computeState(state, paris, rise - 30.0 / 86400, false);
        assertTrue(state.elevation < 0);
        MathUtils.computeState(state, paris, set + 30.0 / 86400, false);
        assertTrue(state.elevation < 0);
        // Samples every 10 seconds and none may exceed the culmination by more than 1e-6, so slot
        // 1 holds the true peak.
        for (double time = rise; time <= set; time += 10.0 / 86400)
        {
            MathUtils.computeState(state, paris, time, false);
            assertTrue(state.elevation <= pass[1].elevation + 1e-6);
        }
        assertTrue(pass[1].elevation > 5);
    }
}
