// Stand-in for the globe/map renderer (not served): keeps the objects, textures and tile sources the
// app adds and the camera it sets; RenderView draws them plainly.
package com.mousebird.maply;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseController implements RenderControllerInterface
{
    public final ArrayList<ComponentObject> components = new ArrayList<>();
    public final ArrayList<MaplyTexture> textures = new ArrayList<>();
    public final ArrayList<SimpleTileFetcher> tileFetchers = new ArrayList<>();
    private Point3d camera = new Point3d(0, 0, 1);
    private double heading;
    View view;

    public ComponentObject addScreenMarker(ScreenMarker marker, MarkerInfo info, ThreadMode mode)
    {
        return add(Collections.singletonList(marker), info);
    }

    public ComponentObject addBillboards(List<?> billboards, BillboardInfo info, ThreadMode mode)
    {
        return add(billboards, info);
    }

    /** A line through the given points (radians), drawn in the given ARGB colour. */
    public ComponentObject addLines(List<Point2d> points, int color, ThreadMode mode)
    {
        return add(points, color);
    }

    public void removeObject(ComponentObject object, ThreadMode mode)
    {
        components.remove(object);
        redraw();
    }

    public MaplyTexture addTexture(Bitmap bitmap, TextureSettings settings, ThreadMode mode)
    {
        MaplyTexture texture = new MaplyTexture(bitmap);
        textures.add(texture);
        return texture;
    }

    public void removeTexture(MaplyTexture texture, ThreadMode mode)
    {
        textures.remove(texture);
    }

    /** The stand-in draws without shaders, so no name is known. */
    public Shader getShader(String name)
    {
        return null;
    }

    /** Longitude and latitude in radians, height in earth radii above the surface. */
    public void setCamera(double lon, double lat, double height)
    {
        camera = new Point3d(lon, lat, height);
        redraw();
    }

    public Point3d getCamera()
    {
        return camera;
    }

    public void setHeading(double heading)
    {
        this.heading = heading;
        redraw();
    }

    public double getHeading()
    {
        return heading;
    }

    void redraw()
    {
        if(view != null)
            view.postInvalidate();
    }

    private ComponentObject add(List<?> objects, Object info)
    {
        ComponentObject object = new ComponentObject(objects, info);
        components.add(object);
        redraw();
        return object;
    }
}
