/*
 * Checks the Database store of orbitals, locations, the altitude cache and categories, on the
 * fresh application Robolectric gives each test. saveIss writes the same ISS record under a chosen
 * name, and the tests read it back through the lookups for one orbital, for the list and for the
 * selected ones. Other tests cover the built-in sun and moon, which come first and cannot be
 * deleted, and the rule that picks a saved location or the device's. The remaining tests check the
 * cache keyed by coordinates and how categories are filed.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static final String LINE1 = "1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927";
    private static final String LINE2 = "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The catalogue number 25544 and type byte 3 are what the assertions read back; the fresh
     * store starts with no user satellite.
     */
    private void saveIss(String name) {
        Database.saveSatellite(context, name, 25544, "ISS", 911606400000L, LINE1, LINE2, 0L, null, 1000L, (byte) 3);
    }

    @Test
    public void savedSatelliteReadsBackAndUpdateKeepsTheUsersChoices() {
        saveIss("ISS (ZARYA)");
        PassData iss = Database.getOrbital(context, 25544, false);

        assertEquals("ISS (ZARYA)", iss.getDisplayName());
        assertEquals(25544, iss.elements.satelliteNumber);
        assertEquals(3, iss.orbitalType);
        assertTrue(iss.selected);
        assertEquals(1, Database.getSatellites(context).length);

        Database.setOrbitalSelected(context, 25544, false);
        saveIss("ISS");
        iss = Database.getOrbital(context, 25544, true);
        assertEquals("ISS", iss.name);
        assertFalse(iss.selected);
        assertEquals("International Space Station", iss.ownerName);
    }

    @Test
    public void builtInOrbitalsComeFirstAndOnlyWhenAsked() {
        PassData[] orbitals = Database.getOrbitals(context);

        assertEquals(OrbitalIds.SUN, orbitals[0].norad);
        assertEquals(OrbitalIds.MOON, orbitals[1].norad);
        // With false, getOrbital does not return the built-in sun; with true it does, with type 1
        // and flagged recent.
        assertNull(Database.getOrbital(context, OrbitalIds.SUN, false));
        PassData sun = Database.getOrbital(context, OrbitalIds.SUN, true);
        assertEquals(1, sun.orbitalType);
        assertTrue(sun.recent);
        // Only the sun and the moon are shown at first.
        assertEquals(2, Database.getSelectedOrbitals(context).length);
    }

    @Test
    public void deleteRemovesOnlySatellites() {
        saveIss("ISS");
        assertTrue(Database.isRemovable(context, 25544));
        // The built-in moon cannot be deleted: the call returns false and the moon is still there.
        assertFalse(Database.deleteOrbital(context, OrbitalIds.MOON));
        assertNotNull(Database.getOrbital(context, OrbitalIds.MOON, true));
        assertTrue(Database.deleteOrbital(context, 25544));
        assertNull(Database.getOrbital(context, 25544, false));
        // Deleting ISS brings the full list back to 11 orbitals.
        assertEquals(11, Database.getOrbitals(context).length);
    }

    @Test
    public void locationInUseIsTheChosenOneElseTheDevice() {
        // With nothing chosen, getLocation gives type 0 from source 0, the device.
        LocationRecord device = Database.getLocation(context);
        assertEquals(0, device.type);
        assertEquals(0, device.locationSource);

        Database.saveLocation(context, "Home", 51.5, -0.12, 25.0, "Europe/London");
        // A second save under the same name replaces the first: one row remains, holding the 35 m
        // altitude stored as 0.035 km.
        Database.saveLocation(context, "Home", 51.6, -0.12, 35.0, "Europe/London");
        LocationRecord[] saved = Database.getLocations(context, "[Type] <> 0");
        assertEquals(1, saved.length);
        assertEquals(0.035, saved[0].altitudeKm, 1e-9);

        // Setting the location's tag to 1 makes it the location in use, with source 1 and its own
        // zone.
        Database.saveSetting(context, saved[0].tag, 1);
        LocationRecord home = Database.getLocation(context);
        assertEquals("Home", home.name);
        assertEquals(1, home.locationSource);
        assertEquals("Europe/London", home.zone.getID());

        // A position that no longer exists falls back to the device's location.
        Database.saveSetting(context, saved[0].tag, 4);
        // The device fix saved here is what getLocation returns once the chosen position is gone.
        Database.saveCurrentLocation(context, 40.0, -3.7, 0.65, "Europe/Madrid");
        LocationRecord current = Database.getLocation(context);
        assertEquals(0, current.locationSource);
        assertEquals(40.0, current.latitude, 0);
    }

    @Test
    public void altitudeIsCachedPerRoundedCoordinate() {
        // Double.MAX_VALUE means no cached altitude.
        assertEquals(Double.MAX_VALUE, Database.getCachedAltitude(context, 51.47792, -0.00147), 0);
        Database.cacheAltitude(context, 51.47792, -0.00147, 46.0);
        // 51.47792/-0.00147 and 51.47788/-0.00149 round to the same key and find 46 m, while
        // 51.4781 rounds to another key and misses.
        assertEquals(46.0, Database.getCachedAltitude(context, 51.47788, -0.00149), 0);
        assertEquals(Double.MAX_VALUE, Database.getCachedAltitude(context, 51.4781, -0.00147), 0);
    }

    @Test
    public void ownersAndCategoriesAreListedAndFiledPerOrbital() {
        assertTrue(Database.countries(context).size() > 100);

        saveIss("ISS");
        ArrayList<OrbitRecordSecond> categories = Database.orbitRecords(context);
        // Filing category 3, then 0, then 3 again leaves two rows, so filing a category twice adds
        // no duplicate, and category 0's name comes first.
        Database.saveCategory(context, 25544, categories.get(3).id);
        Database.saveCategory(context, 25544, categories.get(0).id);
        Database.saveCategory(context, 25544, categories.get(3).id);

        String[][] info = Database.getSatelliteInfo(context, 25544);
        assertEquals(2, info.length);
        assertEquals(categories.get(0).name, info[0][1]);
    }
}
