/*
 * Checks MapOrbital.footprint, the ring of ground points from which an orbital at a given height
 * is above the horizon. It measures each point's spherical distance from the sub-point and tests
 * longitude wrapping across the date line.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mousebird.maply.Point2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapOrbitalTest
{
    private static double centralAngle(double lat, double lon, Point2d point)
    {
        double lat1 = Math.toRadians(lat), lon1 = Math.toRadians(lon);

        // Spherical law of cosines gives the angle between the sub-point and a point whose X is
        // longitude and Y is latitude, both in radians.
        return Math.acos(Math.sin(lat1) * Math.sin(point.getY()) + Math.cos(lat1) * Math.cos(point.getY()) * Math.cos(point.getX() - lon1));
    }

    @Test
    public void footprintIsTheCircleFromWhichTheOrbitalIsAboveTheHorizon()
    {
        // 420 km up, the orbital is seen from acos(R / (R + h)) = about 20.3 degrees around it.
        double radius = Math.acos(MapOrbital.EARTH_RADIUS_KM / (MapOrbital.EARTH_RADIUS_KM + 420));
        ArrayList<Point2d> circle = MapOrbital.footprint(30, 100, 420, 36);

        assertEquals(20.3, Math.toDegrees(radius), 0.1);
        // 36 segments give 37 points, because the last point closes the ring.
        assertEquals(37, circle.size());
        // Point 0 lies due north, at latitude 30 degrees plus the radius and unchanged longitude.
        assertEquals(Math.toRadians(30) + radius, circle.get(0).getY(), 1e-9);
        assertEquals(Math.toRadians(100), circle.get(0).getX(), 1e-9);
        for(Point2d point : circle)
            assertEquals(radius, centralAngle(30, 100, point), 1e-9);
    }

    @Test
    public void footprintLongitudesStayWithinOneTurnAcrossTheDateLine()
    {
        // A geostationary footprint at 179 E reaches far past 180: its east point is in the west.
        ArrayList<Point2d> circle = MapOrbital.footprint(0, 179, 35786, 4);

        for(Point2d point : circle)
            assertTrue(point.getX() >= -Math.PI && point.getX() <= Math.PI);
        // With 4 segments, point 1 is the east point: 179 degrees plus a radius far over 1 degree
        // passes 180 and wraps negative. Point 3, the west point, is 179 minus the radius.
        assertTrue(circle.get(1).getX() < 0);
        assertEquals(Math.toRadians(179) - Math.acos(MapOrbital.EARTH_RADIUS_KM / (MapOrbital.EARTH_RADIUS_KM + 35786)), circle.get(3).getX(), 1e-9);
    }
}
