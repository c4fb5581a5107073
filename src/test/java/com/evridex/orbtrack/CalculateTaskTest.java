/*
 * Runs CalculateTask end to end on one fixed ISS element set seen from Paris, and checks the
 * passes and result codes it reports through the callback. The helper run drives every test: it
 * builds the observer and a seed pass, starts the task, blocks until the DONE code and returns
 * what was collected. The tests then compare plain searches at two minimum elevations,
 * intersection searches at two separation limits, the reuse of earlier results and an orbital with
 * no elements.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pass and intersection calculations of the calculator pages, run through CalculateTask as
 * MainActivity starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculateTaskTest
{
    /**
     * Every search starts at this element set's epoch and ends one day later, so all test results
     * depend on this one TLE.
     */
    private static final PropagationState ISS = MathUtils.fromElements(MathUtils.parseTle("1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927",
            "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537"));

    /**
     * Records each code in arrival order and each non-null pass; the latch opens on DONE alone, so
     * run returns once the task reports it has finished.
     */
    private static final class Results implements ResultCallback
    {
        final ArrayList<Integer> codes = new ArrayList<>();
        final ArrayList<SatellitePass> passes = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onResult(int result, SatellitePass pass)
        {
            codes.add(result);
            if (pass != null) passes.add(pass);
            if (result == CalculateService.DONE) done.countDown();
        }
    }

    /**
     * Seeds the task with one pass that holds the main orbital and an optional second one, then
     * waits for DONE. It also requires STARTED to be the first code, so callers can count codes
     * knowing index 0 is always STARTED.
     */
    private static Results run(byte mode, PropagationState main, PropagationState second, CallbackRunnable[] previous, double minElevation, double angle) throws Exception
    {
        ZonedLocation paris = new ZonedLocation("UTC", new MoonPosition());
        Results results = new Results();
        CalculateTask task = new CalculateTask(mode, results);
        SatellitePass seed = new SatellitePass(0, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                false, false, false, false, false, null, null, "", null, null, main, 0, null);

        // Left null for plain pass searches; intersection searches put the second orbital here.
        seed.secondarySatellite = second;
        paris.geo.latitude = 48.85;
        paris.geo.longitude = 2.35;
        paris.geo.altitude = 0.035;
        // The search window is the epoch to epoch + 1.0 Julian days, which is one day.
        task.execute(RuntimeEnvironment.getApplication(), task, new SatellitePass[]{seed}, previous, paris, minElevation, angle,
                ISS.model.epoch, ISS.model.epoch + 1.0, Boolean.TRUE);
        // await returns false after 60 s, so a task that never reports DONE fails the test instead
        // of hanging it.
        assertTrue(results.done.await(60, TimeUnit.SECONDS));
        assertEquals(CalculateService.STARTED, (int)results.codes.get(0));
        return results;
    }

    @Test
    public void passesOfADayComeInOrderAboveTheMinimumElevation() throws Exception
    {
        Results all = run((byte)1, ISS, null, null, 0.0, -Double.MAX_VALUE);
        Results high = run((byte)1, ISS, null, null, 20.0, -Double.MAX_VALUE);
        double lastEnd = 0;

        // At about 15.7 orbits a day, a day from Paris gives a few passes; 3 to 7 leaves room for
        // how the task counts partial passes.
        assertTrue(all.passes.size() >= 3 && all.passes.size() <= 7);
        assertTrue(high.passes.size() >= 1 && high.passes.size() < all.passes.size());
        for (SatellitePass pass : high.passes)
        {
            assertTrue(pass.elMax >= 20.0 && pass.elMax <= 90.0);
            // Passes must come sorted and must not overlap: each starts after the previous one
            // ended.
            assertTrue(pass.timeStart.getTimeInMillis() > lastEnd && pass.timeEnd.after(pass.timeStart));
            // Each pass is sampled as 61 views, and the first and last sit at the 20° threshold,
            // so the path starts and ends where the minimum elevation is crossed.
            assertEquals(61, pass.views.length);
            assertEquals(20.0, pass.views[0].elevation, 0.1);
            assertEquals(20.0, pass.views[60].elevation, 0.1);
            lastEnd = pass.timeEnd.getTimeInMillis();
        }
    }

    @Test
    public void intersectionsKeepOnlyPassesThatComeCloseEnough() throws Exception
    {
        // An empty state with id -1 serves as the second orbital; assertion 92 checks that this id
        // is copied onto the pass.
        PropagationState sun = new PropagationState();

        sun.tle.id = -1;
        Results wide = run((byte)3, ISS, sun, null, 0.0, 180.0);
        Results narrow = run((byte)3, ISS, sun, null, 0.0, 1e-6);
        SatellitePass pass = wide.passes.get(0);

        // A 180° limit can reject nothing, so the count matches a plain search, while a 1e-6°
        // limit rejects every pass.
        assertEquals(run((byte)1, ISS, null, null, 0.0, -Double.MAX_VALUE).passes.size(), wide.passes.size());
        assertEquals(pass.views.length, pass.views2.length);
        assertEquals(-1, pass.secondarySatelliteId);
        assertTrue(CalculateService.getSeparation(pass.views[0], pass.views2[0]) > 0);
        assertEquals(0, narrow.passes.size());
    }

    @Test
    public void previousResultsAreHandedBackAndAnOrbitalWithoutPositionFindsNothing() throws Exception
    {
        CallbackRunnable kept = new CallbackRunnable(run((byte)1, ISS, null, null, 0.0, -Double.MAX_VALUE).passes.get(0));
        // The earlier pass comes back as the very same object (== check), and the entry built from
        // a null Context adds no pass.
        Results reused = run((byte)1, ISS, null, new CallbackRunnable[]{kept, new CallbackRunnable((android.content.Context)null)}, 0.0, -Double.MAX_VALUE);
        Results none = run((byte)1, new PropagationState(), null, null, 0.0, -Double.MAX_VALUE);

        assertEquals(1, reused.passes.size());
        assertTrue(reused.passes.get(0) == kept);
        // An orbital with no elements gives just two codes, STARTED and DONE, and no pass.
        assertEquals(2, none.codes.size());
    }
}
