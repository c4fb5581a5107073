/*
 * Checks that PlaybackTickListener, given two position snapshots and a fraction between them,
 * moves each map layer to the interpolated point and makes it visible. Layer stands in for a map
 * view and only records the position and visibility the listener sets. The static current map
 * fragment is set before the call and cleared after each test.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTickListenerTest
{
    /** Records where the listener puts the layer. */
    static final class Layer extends AbstractMapView
    {
        /**
         * getTrack hands this orbital back to the listener; every other override except moveTo and
         * setVisible does nothing.
         */
        final TrackedOrbital track = new TrackedOrbital(new PassData("SAT", 25544, null, 0L, (byte)2), null);
        double latitude, longitude, altitude;
        boolean visible;

        @Override TrackedOrbital getTrack() { return track; }
        @Override boolean isInfoVisible() { return false; }
        @Override void moveTo(double lat, double lon, double alt) { latitude = lat; longitude = lon; altitude = alt; }
        @Override void clearTrack() {}
        @Override void setShowLabels(boolean show) {}
        @Override void setPoints(ArrayList points) {}
        @Override void setVisible(boolean show) { visible = show; }
        @Override void setScale(float scale) {}
        @Override void setRotating(boolean rotating) {}
        @Override void setInfoVisible(boolean show) {}
        @Override void setShowOrbit(boolean show) {}
        @Override void setShowGrid(boolean show) {}
        @Override void setInfoText(String text) {}
        @Override void setFilled(boolean filled) {}
        @Override void setHighlight(boolean highlight) {}
        @Override void setLabelVisible(boolean show) {}
    }

    @After
    public void tearDown()
    {
        // The field is static, so clearing it keeps one test's fragment from leaking into the
        // next.
        MapFragmentHelper.currentMapFragment = null;
    }

    private static PassViewHolder snapshot(long time, float latitude, float longitude, float altitude)
    {
        // Each snapshot holds a time and one PassInfo with the layer's coordinates.
        PassViewHolder holder = new PassViewHolder(0, 0);

        holder.time = Calendar.getInstance();
        holder.time.setTimeInMillis(time);
        holder.passes = new PassInfo[]{new PassInfo()};
        holder.passes[0].latitude = latitude;
        holder.passes[0].longitude = longitude;
        holder.passes[0].altitude = altitude;
        return holder;
    }

    @Test
    public void aMarkerBetweenTwoSnapshotsMovesByTheFractionAcrossTheDateLine()
    {
        PlayBar bar = new PlayBar(RuntimeEnvironment.getApplication(), null);
        Layer layer = new Layer();
        PassViewHolder[] snapshots = {snapshot(0L, 10f, 170f, 400f), snapshot(60000L, 20f, -170f, 420f)};

        // The listener reads the current map fragment, so one must be set before the call.
        MapFragmentHelper.currentMapFragment = new StandardMapFragment();
        // A value of 0.25 puts the layer a quarter of the way from the first snapshot toward the
        // second.
        new PlaybackTickListener(1, true, true, snapshots, new AbstractMapView[]{layer}, false, null, bar).onValueChanged(bar, 0, 0.25);

        // 10 + 0.25 × (20 - 10) gives 12.5.
        assertEquals(12.5, layer.latitude, 1e-4);
        // From 170 to -170 the short way is +20 degrees across the date line, so the result is 170
        // + 0.25 × 20 = 175, not 170 + 0.25 × (-340) = 85.
        assertEquals(175.0, layer.longitude, 1e-4);
        // 400 + 0.25 × (420 - 400) gives 405.
        assertEquals(405.0, layer.altitude, 1e-4);
        assertTrue(layer.visible);
    }
}
