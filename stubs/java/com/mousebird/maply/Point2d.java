// Stand-in for the globe/map renderer (not served): a 2D point; geographic points hold radians.
package com.mousebird.maply;

public class Point2d
{
    private final double x, y;

    public Point2d(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public static Point2d FromDegrees(double lon, double lat)
    {
        return new Point2d(Math.toRadians(lon), Math.toRadians(lat));
    }

    public double getX() { return x; }

    public double getY() { return y; }
}
