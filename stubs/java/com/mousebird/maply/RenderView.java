// Stand-in for the globe/map renderer (not served): draws the controller's lines, billboards and
// screen markers on a plain background (equirectangular around the camera) and finds tapped markers.
package com.mousebird.maply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

final class RenderView extends View
{
    private final GlobeMapFragment fragment;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    RenderView(Context context, GlobeMapFragment fragment)
    {
        super(context);
        this.fragment = fragment;
    }

    private double scale()
    {
        return Math.max(getHeight(), 1) / (2.0 * Math.max(fragment.controller.getCamera().getZ(), 1e-6));
    }

    private float[] project(double lon, double lat)
    {
        Point3d camera = fragment.controller.getCamera();
        double dLon = Math.IEEEremainder(lon - camera.getX(), 2 * Math.PI);
        return new float[]{(float)(getWidth() / 2.0 + dLon * scale()), (float)(getHeight() / 2.0 - (lat - camera.getY()) * scale())};
    }

    private void drawImage(Canvas canvas, Bitmap image, float x, float y, double width, double height)
    {
        canvas.drawBitmap(image, null, new RectF((float)(x - width / 2), (float)(y - height / 2), (float)(x + width / 2), (float)(y + height / 2)), paint);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        MapController controller = fragment.controller;
        float density = getResources().getDisplayMetrics().density;

        // Both display types are drawn flat here, equirectangular around the camera, and only the
        // background colour tells globe from map. The real renderer shows a 3D globe for the globe
        // type.
        canvas.drawColor(controller.globe ? 0xFF0B1A33 : 0xFF1D3B5C);
        // Objects are painted in the order they were added. Draw priority, z-buffer settings,
        // shaders, colours and rotations are not applied here, whereas the real renderer applies
        // them.
        for(ComponentObject object : new ArrayList<>(controller.components))
        {
            if(object.info instanceof Integer)
            {
                paint.setColor((Integer)object.info);
                paint.setStrokeWidth(2 * density);
                float[] last = null;
                for(Object item : object.objects)
                {
                    float[] xy = project(((Point2d)item).getX(), ((Point2d)item).getY());
                    // A jump of more than half the width crosses the date line: not joined.
                    if(last != null && Math.abs(xy[0] - last[0]) < getWidth() / 2f)
                        canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
                    last = xy;
                }
            }
            else if(object.info instanceof BillboardInfo)
            {
                if(!((BillboardInfo)object.info).enable)
                    continue;
                for(Object item : object.objects)
                {
                    Billboard billboard = (Billboard)item;
                    ScreenObject screen = billboard.screenObject;
                    if(billboard.getCenter() == null || screen == null || screen.texture == null)
                        continue;
                    float[] xy = project(billboard.getCenter().getX(), billboard.getCenter().getY());
                    double size = 200 * density;
                    drawImage(canvas, screen.texture.bitmap, (float)(xy[0] + (screen.offsetX + screen.width / 2) * size),
                            (float)(xy[1] - (screen.offsetY + screen.height / 2) * size), screen.width * size, screen.height * size);
                }
            }
            else
            {
                ScreenMarker marker = (ScreenMarker)object.objects.get(0);
                if(marker.loc == null || marker.image == null || marker.size == null)
                    continue;
                float[] xy = project(marker.loc.getX(), marker.loc.getY());
                float dx = marker.offset != null ? (float)marker.offset.getX() : 0, dy = marker.offset != null ? (float)marker.offset.getY() : 0;
                drawImage(canvas, marker.image, xy[0] + dx, xy[1] - dy, marker.size.getX(), marker.size.getY());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            MapController controller = fragment.controller;
            Point3d camera = controller.getCamera();
            float x = event.getX(), y = event.getY();
            ArrayList<SelectedObject> found = new ArrayList<>();
            Point2d loc = new Point2d(camera.getX() + (x - getWidth() / 2.0) / scale(), camera.getY() - (y - getHeight() / 2.0) / scale());

            for(ComponentObject object : controller.components)
                for(Object item : object.objects)
                    if(item instanceof ScreenMarker && ((ScreenMarker)item).selectable && ((ScreenMarker)item).loc != null)
                    {
                        ScreenMarker marker = (ScreenMarker)item;
                        float[] xy = project(marker.loc.getX(), marker.loc.getY());
                        double reach = (marker.size != null ? Math.max(marker.size.getX(), marker.size.getY()) / 2 : 0) + 8 * getResources().getDisplayMetrics().density;
                        if(Math.hypot(xy[0] - x, xy[1] - y) <= reach)
                            found.add(new SelectedObject(marker));
                    }

            if(found.isEmpty())
                fragment.mapTapped(loc);
            else
                fragment.userDidSelect(controller, found.toArray(new SelectedObject[0]), loc, new Point2d(x, y));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }
}
