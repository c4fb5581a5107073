/*
 * Exercises StandardMapFragment: orbitals added with addOrbital, marker taps, clearing, path and
 * footprint lines, the Moon's marker and the layer menu. Much of this goes through static
 * MapFragmentHelper state, which outlives each test, so tearDown resets it after every run.
 * LineMap reads the controller's components to count lines by colour and to find screen markers by
 * id, so the assertions check what actually reached the map rather than flags.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.MapController;
import com.mousebird.maply.Point3d;
import com.mousebird.maply.ScreenMarker;
import com.mousebird.maply.SelectedObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MapFactoryTest
{
    @After
    public void tearDown()
    {
        // Resets each static helper field these tests set. Float.MAX_VALUE means no pending zoom,
        // as the first test shows once setup has used up 1.5.
        MapFragmentHelper.currentMapFragment = null;
        MapFragmentHelper.viewStarted = false;
        MapFragmentHelper.pendingZoom = Float.MAX_VALUE;
        MapFragmentHelper.mapSettings = new ZonedLocation();
    }

    private static MapOrbital addLayer(MapFactory map, int id)
    {
        Context context = RuntimeEnvironment.getApplication();

        // The id goes into the name and is also the second PassData argument, which the tests
        // later read back as the norad id. A fresh ZonedLocation serves as the observer.
        return map.addOrbital(context, new TrackedOrbital(new PassData("SAT " + id, id, null, 0L, (byte)2), null), new ZonedLocation());
    }

    @Test
    public void theMapIsReadyOnlyOnceSetUpAndThenTakesThePendingMarkerScale()
    {
        StandardMapFragment map = new StandardMapFragment();

        MapFragmentHelper.currentMapFragment = map;
        MapFragmentHelper.pendingZoom = 1.5f;
        // Before finishSetup the pending 1.5 is not applied: the scale stays 0.75 and the pending
        // value is kept.
        MapFragmentHelper.applyPendingZoom();
        assertFalse(MapFragmentHelper.isReady());
        assertEquals(0.75f, map.mapCommon.getScale(), 0f);

        // Setup makes the map ready, applies the kept 1.5 and sets pending back to
        // Float.MAX_VALUE.
        MapFragmentHelper.finishSetup();
        assertTrue(MapFragmentHelper.isReady());
        assertEquals(1.5f, map.mapCommon.getScale(), 0f);
        assertEquals(Float.MAX_VALUE, MapFragmentHelper.pendingZoom, 0f);
    }

    @Test
    public void aTappedMarkerSelectsItsOrbitalWhoseLabelThenShows()
    {
        StandardMapFragment map = new StandardMapFragment();
        MapOrbital first = addLayer(map, 25544), second = addLayer(map, 20580);
        ScreenMarker tapped = new ScreenMarker(), unlabelled = new ScreenMarker();

        // Labels of unselected orbitals off, so only the selection shows one.
        map.setShowLabelsAlways(false);
        first.moveTo(10, 20, 420);
        second.moveTo(-10, 40, 540);
        assertFalse(second.isLabelShown());

        // Only screen markers carrying an id select; the first such one wins here.
        tapped.userObject = 20580;
        // The unlabelled marker has no userObject, so it is skipped and the tapped one carrying
        // 20580 selects the second orbital.
        map.userDidSelect(null, new SelectedObject[]{new SelectedObject(unlabelled), new SelectedObject(tapped)}, null, null);

        assertEquals(20580, map.getSelectedNoradId());
        assertTrue(second.isLabelShown());
        assertFalse(first.isLabelShown());
        // Index 1 is the second layer added, which is 20580.
        assertEquals(20580, map.getNoradId(1));
    }

    @Test
    public void clearingTheMapKeepsTheLocationMarker()
    {
        StandardMapFragment map = new StandardMapFragment();

        addLayer(map, 25544);
        map.addLocationMarker(RuntimeEnvironment.getApplication(), new ZonedLocation());
        map.clearObjects();

        assertEquals(0, map.mapCommon.richItems.size());
        // One simple item remains, the location marker, while all of the orbital's rich items are
        // gone.
        assertEquals(1, map.mapCommon.simpleItems.size());
    }
    /** A map that counts its lines of one colour. */
    static final class LineMap extends StandardMapFragment
    {
        int lines(int color)
        {
            int count = 0;

            // Each component whose info equals the boxed colour counts as one line of that colour.
            for(ComponentObject object : controller.components)
                if(Integer.valueOf(color).equals(object.info))
                    count++;
            return count;
        }

        ScreenMarker marker(int id)
        {
            // Searches every component's objects for a ScreenMarker whose userObject equals the
            // boxed id, and returns null if there is none.
            for(ComponentObject object : controller.components)
                for(Object item : object.objects)
                    if(item instanceof ScreenMarker && Integer.valueOf(id).equals(((ScreenMarker)item).userObject))
                        return (ScreenMarker)item;
            return null;
        }

        Point3d camera()
        {
            return controller.getCamera();
        }

        MapController controller()
        {
            return controller;
        }
    }

    @Test
    public void aMarkersCopyTakesItsPlaceAndItsOwnPersistence()
    {
        LineMap map = new LineMap();
        MapMarker marker = new MapMarker(map.controller(), true, true);

        marker.setPosition(10, 20, 400, false);
        assertEquals(1, map.controller().components.size());
        // A copy that is not persistent stays off the map when it moves.
        new MapMarker(map.controller(), marker, false).setPosition(10, 20, 400, false);
        // The copy, with false as its third argument, takes over the original's component and
        // leaves none once it moves, so the count drops from 1 to 0.
        assertEquals(0, map.controller().components.size());
    }

    @Test
    public void aReadyMapTakesANullReadyListener()
    {
        StandardMapFragment map = new StandardMapFragment();

        map.controllerReady();
        // The map is already ready, so a null listener must not throw and ready stays true.
        map.setOnReadyListener(null);
        assertTrue(map.mapCommon.ready);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMoonsMarkerShowsItsPhaseForTheMapsObserver()
    {
        LineMap map = new LineMap();
        Context context = RuntimeEnvironment.getApplication();

        map.addOrbital(context, new TrackedOrbital(new PassData("Moon", -2, null, 0L, (byte)2), null), MapFragmentHelper.mapSettings).moveTo(5, 10, 384400);
        // Native graphics mode makes Bitmap.sameAs compare real pixels. The expected image is
        // drawn at the current time for the same observer the Moon was added with.
        assertTrue(map.marker(-2).image.sameAs(MoonCalculator.createMoonBitmap(context, MapFragmentHelper.mapSettings, System.currentTimeMillis())));
    }

    @Test
    public void aSelectedOrbitalShowsItsFootprintWhileItsPathStays()
    {
        LineMap map = new LineMap();
        MapOrbital orbital = addLayer(map, 25544);
        ArrayList<GeoPoint> path = new ArrayList<>();

        path.add(new GeoPoint(0, 0, 400));
        path.add(new GeoPoint(10, 20, 410));
        // Path 0 belongs to the orbital just added, the only one on this map.
        map.setPoints(0, path);
        orbital.moveTo(10, 20, 420);
        // Defaults: footprints of all off, the selected one's on.
        assertEquals(1, map.lines(MapOrbital.PATH_COLOR));
        assertEquals(0, map.lines(MapOrbital.FOOTPRINT_COLOR));

        map.selectOrbital(25544);
        assertEquals(1, map.lines(MapOrbital.PATH_COLOR));
        assertEquals(1, map.lines(MapOrbital.FOOTPRINT_COLOR));

        // Deselecting drops the footprint and hiding path 0 removes its line, which leaves both
        // counts at 0.
        map.deselectCurrent();
        map.setPathVisible(0, false);
        assertEquals(0, map.lines(MapOrbital.PATH_COLOR));
        assertEquals(0, map.lines(MapOrbital.FOOTPRINT_COLOR));
    }
    @Test
    public void theLayerMenuSelectsAnOrbitalAndItsAllEntryCentresOnTheObserver()
    {
        LineMap map = new LineMap();

        addLayer(map, 25544);
        MapFragmentHelper.currentMapFragment = map;
        MapFragmentHelper.onMenuSelected(25544);
        assertEquals(25544, map.getSelectedNoradId());

        // The observer is set after the selection check, so the entry below should centre the
        // camera on it.
        MapFragmentHelper.mapSettings.geo.latitude = 51.5;
        MapFragmentHelper.mapSettings.geo.longitude = -0.1;
        MapFragmentHelper.onMenuSelected(Integer.MAX_VALUE - 1);
        // Camera Y is latitude and X is longitude, both in radians, so 51.5 and -0.1 degrees are
        // converted before comparing.
        assertEquals(Math.toRadians(51.5), map.camera().getY(), 1e-9);
        assertEquals(Math.toRadians(-0.1), map.camera().getX(), 1e-9);
    }
}
