/*
 * Draws one orbital on the renderer as a set of component objects rebuilt from its fields. update
 * removes the previous objects through clearTrack and then adds the path from the stored points;
 * once moveTo has placed the layer, it also adds the footprint, the ground shadow, the icon and
 * possibly the label. Most setters store a value and call update, while setInfoText,
 * setLabelVisible and setInfoVisible only store theirs, which takes effect at the next rebuild.
 * refreshIcon redraws the icon and its shadow bitmap, and for the moon it uses the current phase.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.mousebird.maply.BaseController;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.MarkerInfo;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.RenderControllerInterface;
import com.mousebird.maply.ScreenMarker;

import java.util.ArrayList;

/**
 * One orbital's layer on the map: its icon (selectable, user object = its id), a ground shadow, a
 * label that also carries the info text, the orbit path (shown unless hidden) and the footprint
 * (shown for all by "MapShowFootprint", else while setShowOrbit asks). Every change rebuilds the
 * layer's objects on the controller.
 */
final class MapOrbital extends AbstractMapView
{
    /**
     * footprint uses this radius in kilometres; the colors are ARGB ints.
     */
    static final double EARTH_RADIUS_KM = 6378.135;
    static final int PATH_COLOR = 0xFF4FC3F7, FOOTPRINT_COLOR = 0xC0FFFFFF;
    private static final RenderControllerInterface.ThreadMode ANY = RenderControllerInterface.ThreadMode.ThreadAny;

    private final Context context;
    private final TrackedOrbital data;
    private final BaseController controller;
    private final ScreenMarker icon = new ScreenMarker(), label = new ScreenMarker();
    private final MarkerInfo iconInfo = new MarkerInfo(), labelInfo = new MarkerInfo();
    private final MapMarker shadow;
    private Bitmap shadowImage;
    private final double iconSize;
    private ComponentObject iconObject, labelObject, pathObject, footprintObject;
    private ArrayList points;
    private double latitude, longitude, altitude;
    private float scale = 1f;
    /**
     * visible and showPath start true, so a new layer draws its path as soon as points arrive;
     * placed stays false until the first moveTo.
     */
    private boolean placed, visible = true, showPath = true, selected, labelVisible, labelsAlways, showOrbit, showShadow, background, compact, infoVisible;
    private String infoText;

    MapOrbital(Context context, BaseController controller, TrackedOrbital data)
    {
        this.context = context;
        this.controller = controller;
        this.data = data;
        this.iconSize = AppUtils.dpToPixels(context, 32);

        // The icon's user object is the orbital's id, which MapLayerDialog.userDidSelect passes to
        // mapCommon.select.
        icon.userObject = data.getValue();
        icon.selectable = true;
        // The label's higher draw priority places it over the icon.
        iconInfo.setDrawPriority(25000000);
        labelInfo.setDrawPriority(25000050);
        shadow = new MapMarker(controller, true, true);
        refreshIcon();
    }

    /**
     * Takes the orbital's icon again (the moon's phase as the map's observer sees it now) and its
     * shadow, the icon in translucent black.
     */
    final void refreshIcon()
    {
        final Paint paint = new Paint();

        // Id -2 takes the moon bitmap for the current time; any other id takes the icon resource
        // for its id and type.
        icon.image = data.getValue() == -2 ? MoonCalculator.createMoonBitmap(context, MapFragmentHelper.mapSettings, System.currentTimeMillis())
                : AppUtils.getBitmap(context, AppUtils.getOrbitalIconId(context, data.getValue(), data.getType()), 0);
        // The shadow has the icon's size. SRC_IN keeps the icon's shape and replaces its colors
        // with half-transparent black.
        shadowImage = Bitmap.createBitmap(icon.image.getWidth(), icon.image.getHeight(), Bitmap.Config.ARGB_8888);
        paint.setColorFilter(new PorterDuffColorFilter(0x80000000, PorterDuff.Mode.SRC_IN));
        new Canvas(shadowImage).drawBitmap(icon.image, 0, 0, paint);
        setShadowScale();
        update();
    }

    // A little right of and below the icon.
    private void setShadowScale()
    {
        shadow.setBitmapAnchored(shadowImage, -0.06, -0.09, 0.15, scale);
    }

    /**
     * The points (radians) of the circle on the ground from which an orbital at altitudeKm above
     * (latitude, longitude) is above the horizon; count points, the first one due north.
     */
    static ArrayList<Point2d> footprint(double latitude, double longitude, double altitudeKm, int count)
    {
        ArrayList<Point2d> circle = new ArrayList<>(count + 1);
        double lat = Math.toRadians(latitude), lon = Math.toRadians(longitude);
        // Angular radius of the circle, acos(R / (R + h)); e.g. at 400 km, acos(6378.135 /
        // 6778.135) is about 0.345 rad, near 19.8°. A negative altitude counts as 0, which gives
        // radius 0.
        double radius = Math.acos(EARTH_RADIUS_KM / (EARTH_RADIUS_KM + Math.max(altitudeKm, 0)));

        // index runs to count inclusive, so the last point repeats the first and the line closes;
        // count 72 gives 73 points 5° apart.
        for(int index = 0; index <= count; index++)
        {
            double bearing = 2 * Math.PI * index / count;
            // Destination point on a sphere at distance radius along bearing; bearing 0 lands at
            // latitude lat + radius, due north.
            double pointLat = Math.asin(Math.sin(lat) * Math.cos(radius) + Math.cos(lat) * Math.sin(radius) * Math.cos(bearing));
            double pointLon = lon + Math.atan2(Math.sin(bearing) * Math.sin(radius) * Math.cos(lat), Math.cos(radius) - Math.sin(lat) * Math.sin(pointLat));

            // IEEEremainder wraps the longitude into [-π, π], e.g. 3.5 rad becomes about -2.78.
            circle.add(new Point2d(Math.IEEEremainder(pointLon, 2 * Math.PI), pointLat));
        }
        return circle;
    }

    /**
     * The label shows while the layer is placed and visible and it is selected, its label or all
     * labels are asked for, or it has info to show.
     */
    final boolean isLabelShown()
    {
        return placed && visible && (selected || labelVisible || labelsAlways || (infoVisible && infoText != null));
    }

    final void update()
    {
        // Every rebuild first removes all objects this layer added, so nothing is drawn twice.
        clearTrack();
        if(!visible)
            return;

        // The path is drawn even before the first moveTo; the footprint, shadow, icon and label
        // need a position.
        if(showPath && points != null && !points.isEmpty())
        {
            ArrayList<Point2d> path = new ArrayList<>(points.size());

            for(Object point : points)
                path.add(Point2d.FromDegrees(((GeoPoint)point).longitude, ((GeoPoint)point).latitude));
            pathObject = controller.addLines(path, PATH_COLOR, ANY);
        }
        if(!placed)
            return;

        // The footprint shows for every layer while the toggle is on, and otherwise only while
        // setShowOrbit asks for it; it has 72 segments.
        if(PrefUtils.getToggleState() || showOrbit)
            footprintObject = controller.addLines(footprint(latitude, longitude, altitude, 72), FOOTPRINT_COLOR, ANY);
        // clearTrack removes the shadow on every rebuild, and it is placed again only while
        // showShadow is set.
        if(showShadow)
            shadow.setPosition(latitude, longitude, 0, false);

        icon.loc = Point2d.FromDegrees(longitude, latitude);
        // 32 dp times the scale, e.g. 64 px at density 2 times scale 1.5 gives 96 px.
        icon.size = new Point2d(iconSize * scale, iconSize * scale);
        iconObject = controller.addScreenMarker(icon, iconInfo, ANY);

        if(isLabelShown())
        {
            label.loc = icon.loc;
            // The image carries the name and, while info is visible, the info text; a null text
            // gives the name only.
            label.image = new MarkerLabelRenderer(compact, background).createImage(context, data.getName(), infoVisible ? infoText : null);
            label.size = new Point2d(label.image.getWidth() * scale, label.image.getHeight() * scale);
            // Just above the icon.
            label.offset = new Point2d(0, label.size.getY() / 2 + icon.size.getY() / 2);
            labelObject = controller.addScreenMarker(label, labelInfo, ANY);
        }
    }

    @Override
    final TrackedOrbital getTrack()
    {
        return data;
    }

    @Override
    final boolean isInfoVisible()
    {
        return infoVisible;
    }

    @Override
    final void moveTo(double latitude, double longitude, double altitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        // Only moveTo sets placed, and nothing here clears it, so a placed layer keeps its icon
        // through every later rebuild.
        placed = true;
        update();
    }

    @Override
    final void clearTrack()
    {
        // Removes each of the four handles that is set, then nulls them, so a second call removes
        // nothing; the shadow billboard is cleared as well.
        for(ComponentObject object : new ComponentObject[]{iconObject, labelObject, pathObject, footprintObject})
            if(object != null)
                controller.removeObject(object, ANY);
        iconObject = labelObject = pathObject = footprintObject = null;
        shadow.clearBillboard();
    }

    @Override
    final void setShowLabels(boolean show)
    {
        // Selection shows the label through isLabelShown, so the layer is rebuilt.
        selected = show;
        update();
    }

    @Override
    final void setPoints(ArrayList points)
    {
        this.points = points;
        update();
    }

    @Override
    final void setVisible(boolean visible)
    {
        this.visible = visible;
        update();
    }

    @Override
    final void setScale(float scale)
    {
        this.scale = scale;
        setShadowScale();
        update();
    }

    @Override
    final void setRotating(boolean background)
    {
        this.background = background;
        update();
    }

    @Override
    final void setInfoVisible(boolean visible)
    {
        // Stored without a rebuild, so the label changes only at the next update.
        infoVisible = visible;
        // Back closes a shown info first (MapFactory.closeInfo).
        if(visible)
            AppSettings.mapInfoShown = true;
    }

    @Override
    final void setShowOrbit(boolean show)
    {
        showOrbit = show;
        update();
    }

    final void setShowPath(boolean show)
    {
        showPath = show;
        update();
    }

    @Override
    final void setShowGrid(boolean shadow)
    {
        showShadow = shadow;
        update();
    }

    @Override
    final void setInfoText(String text)
    {
        // Stored only; the new text appears after the next update call.
        infoText = text;
    }

    @Override
    final void setFilled(boolean always)
    {
        labelsAlways = always;
        update();
    }

    @Override
    final void setHighlight(boolean compact)
    {
        this.compact = compact;
        update();
    }

    @Override
    final void setLabelVisible(boolean visible)
    {
        // Stored without a rebuild, like setInfoText.
        labelVisible = visible;
    }
}
