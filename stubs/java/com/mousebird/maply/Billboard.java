// Stand-in for the globe/map renderer (not served): a screen object placed at a point above the earth.
package com.mousebird.maply;

public class Billboard
{
    private Point3d center;
    public ScreenObject screenObject;
    public boolean selectable;

    public void setCenter(Point3d center) { this.center = center; }

    public Point3d getCenter() { return center; }

    public void setScreenObject(ScreenObject object) { screenObject = object; }

    public void setSelectable(boolean selectable) { this.selectable = selectable; }
}
