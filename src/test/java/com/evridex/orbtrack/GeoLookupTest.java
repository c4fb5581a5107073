/*
 * Starts each of the two background lookups, time zone and elevation, against the servers
 * StubServerRule runs for the whole class. Each test passes a listener that puts the result on a
 * blocking queue and polls it for up to 20 s, so a lookup that never answers yields null and
 * fails. The elevation test also checks that the result was written to the Database altitude
 * cache.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The location's lookups against the stand-in geographic services (stubs.server.GeoServices):
 * the time zone of a point, and its elevation (kept in the store's cache).
 */
@RunWith(RobolectricTestRunner.class)
public class GeoLookupTest
{
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    @Test
    public void timeZoneLookupGivesTheZoneOfThePoint() throws Exception
    {
        final BlockingQueue<String> zones = new ArrayBlockingQueue<>(2);

        new TimeZoneLookupTask(48.1, 16.5, new TimeZoneListener()
        {
            @Override
            public void showMessage(String text)
            {
                // String.valueOf turns a null message into "null", because ArrayBlockingQueue.add
                // throws on null.
                zones.add(String.valueOf(text));
            }
        }).start(RuntimeEnvironment.getApplication());
        assertEquals("Europe/Vienna", zones.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void elevationLookupFillsTheAltitudeAndCachesIt() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<Location> results = new ArrayBlockingQueue<>(2);

        new ElevationFetchTask(39.7, -105.0, new LocationReceiver()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                results.add(location);
            }
        }).start(context);
        // For 39.7, -105.0 the lookup gives 1609 m, and the same value is then found in the cache
        // under those coordinates.
        assertEquals(1609, results.poll(20, TimeUnit.SECONDS).getAltitude(), 0);
        assertEquals(1609, Database.getCachedAltitude(context, 39.7, -105.0), 0);
    }
}
