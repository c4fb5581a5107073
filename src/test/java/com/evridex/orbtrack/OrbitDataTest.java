/*
 * Checks that a GP record in JSON and the two-line set it matches give the same satellite number,
 * epoch, note and propagated position. It also checks that a PropagationState written to a Parcel
 * and read back keeps its id, its position and an orbit it can still propagate. A later
 * propagation of that copy must match the original to 1e-9.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Orbits from GP data, and pass states kept in parcels.
 */
@RunWith(RobolectricTestRunner.class)
public class OrbitDataTest
{
    /**
     * One TLE is shared by both tests, so the GP record and the parcel round trip start from the
     * same orbit.
     */
    private static final String LINE1 = "1 00005U 58002B   00179.78495062  .00000023  00000-0  28098-4 0  4753";
    private static final String LINE2 = "2 00005  34.2682 348.7242 1859667 331.7664  19.3264 10.82419157413667";

    @Test
    public void gpDataGivesTheOrbitOfItsTle() throws Exception
    {
        JSONObject gp = new JSONObject("{\"OBJECT_ID\":\"1958-002B\",\"EPOCH\":\"2000-06-27T18:50:19.733568\",\"MEAN_MOTION\":10.82419157,"
                + "\"ECCENTRICITY\":0.1859667,\"INCLINATION\":34.2682,\"RA_OF_ASC_NODE\":348.7242,\"ARG_OF_PERICENTER\":331.7664,"
                + "\"MEAN_ANOMALY\":19.3264,\"NORAD_CAT_ID\":5,\"REV_AT_EPOCH\":41366,\"BSTAR\":2.8098e-5}");
        OrbitalElements elements = MathUtils.parseJson(new JSONObject[]{gp})[0];
        PropagationState fromGp = MathUtils.fromElements(elements), fromTle = MathUtils.fromElements(MathUtils.parseTle(LINE1, LINE2));
        // A quarter day past the epoch, so the states are compared after real propagation and not
        // at the epoch itself.
        double time = fromTle.model.epoch + 0.25;

        assertEquals(5, elements.satelliteNumber);
        // The ISO EPOCH string comes back as the same day-of-year number the TLE carries,
        // 179.78495062, to 1e-8 days.
        assertEquals(179.78495062, elements.epoch, 1e-8);
        // The note is OBJECT_ID with the century and the hyphen dropped: "1958-002B" becomes
        // "58002B".
        assertEquals("58002B", elements.tle.note);
        MathUtils.computeState(fromGp, null, time, true);
        MathUtils.computeState(fromTle, null, time, true);
        // Only x and z are compared, within 1e-3 km.
        assertEquals(fromTle.eci.x, fromGp.eci.x, 1e-3);
        assertEquals(fromTle.eci.z, fromGp.eci.z, 1e-3);
    }

    @Test
    public void stateKeepsItsOrbitThroughAParcel()
    {
        PropagationState state = MathUtils.fromElements(MathUtils.parseTle(LINE1, LINE2));
        Parcel parcel = Parcel.obtain();
        double time = state.model.epoch + 0.25;

        MathUtils.computeState(state, null, time, true);
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first byte written.
        parcel.setDataPosition(0);

        PropagationState copy = (PropagationState)PropagationState.CREATOR.createFromParcel(parcel);

        parcel.recycle();
        assertEquals(5, copy.getId());
        // A zero tolerance shows that the computed position travels in the parcel, not only the
        // elements.
        assertEquals(state.position.latitude, copy.position.latitude, 0);
        // The copy must propagate on its own, so a usable model comes back from the parcel.
        assertTrue(MathUtils.computeState(copy, null, time + 0.5, true));
        MathUtils.computeState(state, null, time + 0.5, true);
        assertEquals(state.eci.x, copy.eci.x, 1e-9);
        assertEquals(state.position.longitude, copy.position.longitude, 1e-9);
    }
}
