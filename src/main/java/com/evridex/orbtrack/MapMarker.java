package com.evridex.orbtrack;

import android.graphics.Bitmap;

import com.mousebird.maply.BaseController;
import com.mousebird.maply.Billboard;
import com.mousebird.maply.BillboardInfo;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.MaplyTexture;
import com.mousebird.maply.Point3d;
import com.mousebird.maply.RenderControllerInterface;
import com.mousebird.maply.ScreenObject;
import com.mousebird.maply.Shader;

import java.util.ArrayList;

/**
 * Wraps a single billboard. The billboards list exists only to pass that billboard to
 * addBillboards.
 */
final class MapMarker
{
    private final BaseController controller;
    private final boolean persistent;
    final ArrayList billboards;
    private final Billboard billboard;
    private final BillboardInfo billboardInfo;

    private ScreenObject screenObject;
    Bitmap bitmap;
    private MaplyTexture texture;
    private ComponentObject billboardObject;
    double distance;


    //copy an existing marker, taking over its bitmap and position
    MapMarker(final BaseController maplyC, final MapMarker transferInfo, boolean persist)
    {
        this(maplyC, persist, true);

        //move the marker along
        transferInfo.clearBillboard();
        bitmap = transferInfo.bitmap;
        billboard.setCenter(transferInfo.billboard.getCenter());
    }


    //make an empty marker
    MapMarker(final BaseController maplyC, boolean persist, boolean startVisible)
    {
        Shader shader = maplyC.getShader("Default Billboard eye");

        persistent = persist;
        distance = 0;

        controller = maplyC;
        billboard = new Billboard();
        billboardInfo = new BillboardInfo();
        screenObject = new ScreenObject();
        bitmap = null;
        texture = null;
        billboardObject = null;
        billboards = new ArrayList(0);

        //set drawing priority and depth buffer use
        billboardInfo.setDrawPriority(50000000);
        // Depth read and write are both on, so the marker is depth-tested against other drawn
        // geometry.
        billboardInfo.setZBufferWrite(true);
        billboardInfo.setZBufferRead(true);

        if (shader != null)
        {
            billboardInfo.setShader(shader);
        }

        billboard.setScreenObject(screenObject);
        billboard.setSelectable(false);
        billboards.add(billboard);

        //remember if this can be seen
        setVisible(startVisible);
    }


    //set the marker image, offset, size and rotation
    private void applyTexture(Bitmap bmstart, double fallbackXPivot, double fallbackYPivot, double fallbackSize,
                              double scale, double azRotation)
    {
        //use the given anchor locations as scaling pivot points
        if (bmstart != null)
        {
            double xPivot = fallbackXPivot * scale;
            double yPivot = fallbackYPivot * scale;
            double scaledMarkerSize = fallbackSize * scale;
            float[] color;

            //remove the previous texture
            if (texture != null)
            {
                controller.removeTexture(texture, RenderControllerInterface.ThreadMode.ThreadAny);
                texture = null;
            }

            if (bitmap != bmstart)
            {
                bitmap = bmstart;
            }

            //aspect ratio from the bitmap dimensions, at least 1 pixel each
            float bmWidth = bitmap.getWidth();
            float bmHeight = bitmap.getHeight();
            // Each dimension is clamped to 1 to avoid dividing by zero.
            if (bmWidth < 1f) bmWidth = 1f;
            if (bmHeight < 1f) bmHeight = 1f;
            float aspect = bmWidth / bmHeight;

            //create a texture from the given bitmap
            texture = controller.addTexture(bitmap, new RenderControllerInterface.TextureSettings(),
                    RenderControllerInterface.ThreadMode.ThreadAny);

            //scale the marker: height = size * scale, width = height * bitmap aspect
            color = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
            // A fresh ScreenObject is used so translations and rotations do not pile up between
            // calls.
            screenObject = new ScreenObject();
            screenObject.addTexture(texture, color, (float) (aspect * scaledMarkerSize), (float) scaledMarkerSize);

            //move the origin depending on the marker anchor point
            screenObject.translateX(xPivot, yPivot);

            //rotate when a rotation is given
            if (azRotation != Double.MAX_VALUE)
            {
                screenObject.rotate(Math.toRadians(azRotation));
            }

            billboard.setScreenObject(screenObject);
        }
    }


    //set the marker position and altitude
    final void setPosition(double latitude, double longitude, double maplyAltitude, boolean requireMinimum)
    {
        //scale the altitude
        double mapAltitudeM = maplyAltitude * 1000.0 * 0.1;

        //remove the previously added billboard
        clearBillboard();

        //keep within limits when required
        if (requireMinimum)
        {
            if (mapAltitudeM < 500000.0)
            {
                mapAltitudeM = 500000.0;
            }
            else if (mapAltitudeM > 2.03872E07)
            {
                mapAltitudeM = 2.03872E07;
            }
        }

        distance = mapAltitudeM;
        double merX = AppUtils.normalizeLongitude(longitude);
        double merY = AppUtils.normalizeLatitude(latitude);

        //move the marker
        billboard.setCenter(new Point3d(Math.toRadians(merX), Math.toRadians(merY), distance));

        //add the marker to the map once when persistent
        if ((persistent) && (billboardObject == null))
        {
            billboardObject = controller.addBillboards(billboards, billboardInfo,
                    RenderControllerInterface.ThreadMode.ThreadAny);
        }
    }


    //remove the marker from the map
    public final void clearBillboard()
    {
        if (billboardObject != null)
        {
            controller.removeObject(billboardObject, RenderControllerInterface.ThreadMode.ThreadAny);
            billboardObject = null;
        }
    }


    //update the rotation and scale of the current bitmap
    final void setRotatedScale(double azRotation, float scale)
    {
        // The default pivot is minus half of the 0.15 size on both axes.
        applyTexture(bitmap, -0.07500000298023224, -0.07500000298023224, 0.15000000596046448, scale, azRotation);
    }


    final void setBitmapAnchored(Bitmap bm, double xPivot, double yPivot, double markerSize, double scale)
    {
        applyTexture(bm, xPivot, yPivot, markerSize, scale, Double.MAX_VALUE);
    }


    final void setBitmapScaled(Bitmap bm, float scale)
    {
        setBitmapAnchored(bm, -0.07500000298023224, -0.07500000298023224, 0.15000000596046448, scale);
    }


    //set if the marker is shown or not
    public final void setVisible(boolean show)
    {
        billboardInfo.setEnable(show);
    }
}
