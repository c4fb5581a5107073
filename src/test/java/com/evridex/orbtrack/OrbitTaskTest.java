/*
 * Runs PassRepository.calculateCoordinates for an ISS TLE and the body of id -2 from start to end.
 * It collects what the listener reports and waits on a latch, because the results only arrive
 * through the callback. The collected columns are then compared with states computed directly. The
 * second test draws the moon icon for three observers and compares the bitmaps pixel by pixel.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The look angles of the orbitals over a span, started as the pass page starts them: one record a
 * step for each orbital, the last step landing on the end, and earlier results reused; the moon's
 * icon as the observer sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrbitTaskTest
{
    @Test
    public void positionsComeStepByStepForEachOrbital() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // The two TLE lines make this a propagated orbit; the other constructor arguments are left
        // empty or zero.
        PassData issData = new PassData("ISS", null, 25544, "ISS", null, 0L, "1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927",
                "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537", 0L, null, 0L, 0, (byte)0, true);
        ZonedLocation paris = new ZonedLocation("UTC", new MoonPosition());
        final ArrayList<Integer> events = new ArrayList<>();
        final ArrayList<ArrayList> columns = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // 0.025 days at 0.01-day steps gives start, +0.01 and +0.02, and then a last step cut
        // short to land on end. That makes 4 records per orbital.
        double start = 2454730.0, step = 0.01, end = start + 0.025;
        OrbitInfoItem earlier = new OrbitInfoItem(0, 2);

        paris.geo.latitude = 48.85;
        paris.geo.longitude = 2.35;
        // The second result item is the one for start + step. Its distance field holds that time,
        // and its first entry holds a marker azimuth to be reused.
        earlier.distance = start + step;
        earlier.entries[0].azimuth = 123f;
        // Result items are indexed by time step and their entries by orbital, while the reported
        // columns are indexed by orbital.
        PassRepository.calculateCoordinates(context, new TrackedOrbital[]{new TrackedOrbital(issData), new TrackedOrbital(context, -2)},
                new OrbitInfoItem[]{new OrbitInfoItem(0, 2), earlier}, paris, start, end, step, new PassEventListener()
                {
                    @Override
                    public void onEvent(ArrayList entries, int eventType, int index)
                    {
                        events.add(eventType);
                        if (entries != null)
                            columns.add(entries);
                        // Type 5 ends the run, so the latch is released only once every column has
                        // been reported.
                        if (eventType == 5)
                            done.countDown();
                    }
                });

        // Waits at most 30 seconds, so a run that never ends fails instead of hanging.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // One event of type 1, one of type 4 for each of the two orbitals, then the closing 5.
        assertArrayEquals(new Object[]{1, 4, 4, 5}, events.toArray());
        assertEquals(4, columns.get(0).size());
        // the time of the earlier results is taken from them, the others are computed
        assertEquals(123.0, ((PassRecord)columns.get(0).get(1)).azimuth, 0);

        PropagationState iss = MathUtils.fromElements(issData.elements);
        PassRecord first = (PassRecord)columns.get(0).get(0), lastMoon = (PassRecord)columns.get(1).get(3);

        // Recomputes the ISS at start on its own, to check the task's first record for it.
        MathUtils.computeState(iss, paris, start, true);
        assertEquals(iss.elevation, first.elevation, 1e-9);
        // The last record lands exactly on end, not on start + 3 × step.
        assertEquals(end, lastMoon.julianDate, 1e-9);
        // The phase stored in the record equals moonPhase at that record's time.
        assertEquals(MoonCalculator.moonPhase(lastMoon.time.getTimeInMillis()), lastMoon.phase, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMoonIconIsShadedAsSeenFromTheObserversHemisphere()
    {
        Context context = RuntimeEnvironment.getApplication();
        ZonedLocation east = new ZonedLocation("UTC", new MoonPosition()), west = new ZonedLocation("UTC", new MoonPosition()), south = new ZonedLocation("UTC", new MoonPosition());
        // Four days of 86400000 ms after the timestamp used as new moon in OrbitMathTest.
        long crescent = 1712600460000L + 4 * 86400000L;

        // East and west share a northern latitude and differ only in longitude, while south lies
        // in the other hemisphere.
        east.geo.latitude = west.geo.latitude = 40;
        south.geo.latitude = -34;
        east.geo.longitude = south.geo.longitude = 10;
        west.geo.longitude = -74;
        // Longitude alone leaves the icon unchanged, but the southern observer gets a differently
        // shaded icon.
        assertTrue(MoonCalculator.createMoonBitmap(context, east, crescent).sameAs(MoonCalculator.createMoonBitmap(context, west, crescent)));
        assertFalse(MoonCalculator.createMoonBitmap(context, east, crescent).sameAs(MoonCalculator.createMoonBitmap(context, south, crescent)));
    }
}
