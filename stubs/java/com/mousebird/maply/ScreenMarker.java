// Stand-in for the globe/map renderer (not served): an image kept at a fixed screen size at a geographic point.
package com.mousebird.maply;

import android.graphics.Bitmap;

public class ScreenMarker
{
    public Point2d loc, size, offset;
    public Bitmap image;
    public double rotation;
    public boolean selectable;
    public Object userObject;
}
