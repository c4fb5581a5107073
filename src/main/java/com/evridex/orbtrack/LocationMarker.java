/*
 * Draws a location on a Maply map as up to three screen markers: an icon, a label shown while
 * active, and a name shown while inactive when names are on. The constructor does nothing without
 * a controller; otherwise it builds the icon from preferences, sizes it from 46 dp times the
 * scale, and places it. Most setters call removeMarkers, change fields, then call updateMarkers,
 * which adds back only what the current state allows. Label and name images come from one
 * MarkerLabelRenderer shared by all instances through a static weak reference.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mousebird.maply.BaseController;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.MarkerInfo;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.RenderControllerInterface;
import com.mousebird.maply.ScreenMarker;

import java.lang.ref.WeakReference;

public final class LocationMarker extends MapControlsBase
{
    /**
     * Weak, so the shared renderer can be collected; getSharedHelper builds a new one when the
     * reference is empty.
     */
    private static WeakReference cachedHelper;
    private BaseController controller;
    /**
     * A component is null while its marker is off the map; a non-null value is the handle
     * removeMarkers needs to take it off.
     */
    private ComponentObject locationComponent;
    private ComponentObject labelComponent;
    private ComponentObject nameComponent;
    /**
     * Holds the mode and the enabled flag; with enabled false, updateMarkers adds nothing.
     */
    private MarkerState markerState;
    private Context context;
    private ScreenMarker locationMarker;
    /**
     * The icon's edge length in pixels before scaling.
     */
    private double baseSize;
    private ScreenMarker labelMarker;
    private ScreenMarker nameMarker;
    private MarkerInfo locationInfo;
    private MarkerInfo labelInfo;
    private MarkerInfo nameInfo;
    /**
     * Chooses which text marker appears: the label while true, the name while false.
     */
    private boolean active;
    private float scale;
    private String labelText;
    private String nameText;
    private boolean showLabels;
    /**
     * Allows the name marker; false whenever names are off or the mode is Integer.MAX_VALUE - 1.
     */
    private boolean hasValidId;
    private boolean compact;
    
    LocationMarker(final Context context, final BaseController controller, final int mode, final ZonedLocation zonedLocation, final float scale, final boolean showLabels, final boolean showName, final boolean enabled, final int layoutType) {
        super();
        if (controller != null) {
            this.context = context;
            (this.markerState = new MarkerState()).mode = mode;
            this.markerState.enabled = enabled;
            this.controller = controller;
            this.scale = scale;
            this.baseSize = AppUtils.dpToPixels(context, 46.0f);
            this.locationMarker = new ScreenMarker();
            this.locationInfo = new MarkerInfo();
            final int iconType = Prefs.getInt(context, "MapMarkerLocationIcon");
            final ScreenMarker locationMarker = this.locationMarker;
            Bitmap image;
            // Icon types that take a tint use the saved tint colour when the use-tint preference
            // is on and red otherwise. Types without a tint get 0.
            int tintColor = Prefs.usesTint(iconType)?Prefs.getBoolean(context, "MapMarkerLocationIconUseTint")?Prefs.getInt(context, "MapMarkerLocationIconTintColor"):Color.RED:0;
            // Types 1 to 13 pick the matching drawable; any other value, including 0 or a
            // negative, gets icon 0.
            switch (iconType) {
                default: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_0, tintColor);
                    break;
                }
                case 1: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_1, tintColor);
                    break;
                }
                case 2: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_2, tintColor);
                    break;
                }
                case 3: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_3, tintColor);
                    break;
                }
                case 4: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_4, tintColor);
                    break;
                }
                case 5: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_5, tintColor);
                    break;
                }
                case 6: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_6, tintColor);
                    break;
                }
                case 7: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_7, tintColor);
                    break;
                }
                case 8: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_8, tintColor);
                    break;
                }
                case 9: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_9, tintColor);
                    break;
                }
                case 10: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_10, tintColor);
                    break;
                }
                case 11: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_11, tintColor);
                    break;
                }
                case 12: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_12, tintColor);
                    break;
                }
                case 13: {
                    image = AppUtils.getBitmap(context, R.drawable.map_location_icon_13, tintColor);
                    break;
                }
            }
            locationMarker.image = image;
            // The icon is square; a scale of 1.5 makes each side 1.5 × 46 dp.
            this.locationMarker.size = new Point2d(this.baseSize * this.scale, this.baseSize * this.scale);
            this.locationMarker.userObject = mode;
            this.locationMarker.selectable = true;
            double rotation = 0.0;
            // Positive modes are turned 135 degrees, except Integer.MAX_VALUE - 1; zero and
            // negative modes stay upright.
            if (mode > 0 && mode != Integer.MAX_VALUE - 1) {
                rotation = 135.0;
            }
            this.locationMarker.rotation = Math.toRadians(rotation);
            this.locationComponent = null;
            // The three draw priorities rise from icon to label to name, which keeps their drawing
            // order fixed.
            this.locationInfo.setDrawPriority(25000100);
            this.active = false;
            this.showLabels = showLabels;
            this.hasValidId = (showName && mode != Integer.MAX_VALUE - 1);
            this.compact = (layoutType == 1);
            this.labelMarker = new ScreenMarker();
            this.labelInfo = new MarkerInfo();
            this.labelMarker.selectable = false;
            this.labelComponent = null;
            // Placeholder texts until setLabelText or setNameText supplies real ones.
            this.labelText = "...";
            this.labelInfo.setDrawPriority(25000200);
            this.nameMarker = new ScreenMarker();
            this.nameInfo = new MarkerInfo();
            this.nameMarker.selectable = false;
            this.nameComponent = null;
            this.nameText = "...";
            this.nameInfo.setDrawPriority(25000300);
            // Placing the marker also adds its components to the map, as setCenter ends with
            // updateMarkers.
            this.setCenter(zonedLocation.geo.latitude, zonedLocation.geo.longitude);
        }
    }
    
    /**
     * The renderer takes the compact and showLabels values of whichever instance creates it. Later
     * setEnabled or setHighlighted calls do not change a renderer that already exists.
     */
    private MarkerLabelRenderer getSharedHelper() {
        if (LocationMarker.cachedHelper == null || LocationMarker.cachedHelper.get() == null) {
            LocationMarker.cachedHelper = new WeakReference<>(new MarkerLabelRenderer(this.compact, this.showLabels));
        }
        return (MarkerLabelRenderer)LocationMarker.cachedHelper.get();
    }
    
    @Override
    final int getMode() {
        return this.markerState.mode;
    }
    
    @Override
    final void setCenter(final double latitude, final double longitude) {
        // The markers are removed and added back so the controller shows the new position.
        this.removeMarkers();
        this.locationMarker.loc = Point2d.FromDegrees(longitude, latitude);
        this.updateLabelLocations();
        this.updateMarkers();
    }
    
    @Override
    final void setVisible(final boolean active) {
        // Switching active swaps the label for the name or back again.
        this.active = active;
        this.removeMarkers();
        this.updateMarkers();
    }
    
    @Override
    final void setScale(final float scale) {
        // setNameText rebuilds the label and name images at the new scale before the markers
        // return.
        this.removeMarkers();
        this.scale = scale;
        this.locationMarker.size = new Point2d(this.baseSize * this.scale, this.baseSize * this.scale);
        this.setNameText(this.nameText);
        this.updateMarkers();
    }
    
    @Override
    final void setEnabled(final boolean showLabels) {
        this.showLabels = showLabels;
        this.setNameText(this.nameText);
        this.setLabelText(this.labelText);
    }
    
    @Override
    final void setLocked(final boolean showName) {
        // The same rule as the constructor: the name is allowed only when requested and the mode
        // is not Integer.MAX_VALUE - 1.
        this.hasValidId = (showName && this.markerState.mode != Integer.MAX_VALUE - 1);
        this.removeMarkers();
        this.updateMarkers();
    }
    
    @Override
    final void setHighlighted(final boolean compact) {
        this.compact = compact;
        this.setNameText(this.nameText);
        this.setLabelText(this.labelText);
    }
    
    public final void updateMarkers() {
        // Each marker is added only while its component is null, so repeated calls never add it
        // twice. Label positions are refreshed just before a label or name is added.
        if (this.markerState.enabled) {
            if (this.locationComponent == null && this.locationInfo != null) {
                this.locationComponent = this.controller.addScreenMarker(this.locationMarker, this.locationInfo, RenderControllerInterface.ThreadMode.ThreadAny);
            }
            if (this.labelComponent == null && this.labelInfo != null && this.active) {
                this.updateLabelLocations();
                this.labelComponent = this.controller.addScreenMarker(this.labelMarker, this.labelInfo, RenderControllerInterface.ThreadMode.ThreadAny);
            }
            if (this.nameComponent == null && this.nameInfo != null && !this.active && this.hasValidId) {
                this.updateLabelLocations();
                this.nameComponent = this.controller.addScreenMarker(this.nameMarker, this.nameInfo, RenderControllerInterface.ThreadMode.ThreadAny);
            }
        }
    }
    
    final boolean isActive() {
        return this.active;
    }
    
    /**
     * Components are set to null after removal so the next updateMarkers adds them back.
     */
    public final void removeMarkers() {
        if (this.locationComponent != null) {
            this.controller.removeObject(this.locationComponent, RenderControllerInterface.ThreadMode.ThreadAny);
            this.locationComponent = null;
        }
        if (this.labelComponent != null) {
            this.controller.removeObject(this.labelComponent, RenderControllerInterface.ThreadMode.ThreadAny);
            this.labelComponent = null;
        }
        if (this.nameComponent != null) {
            this.controller.removeObject(this.nameComponent, RenderControllerInterface.ThreadMode.ThreadAny);
            this.nameComponent = null;
        }
    }
    
    final void setImage(final Bitmap image) {
        this.removeMarkers();
        this.locationMarker.image = image;
        // The icon is added back directly here, even while markerState.enabled is false;
        // updateMarkers then restores the label or name.
        this.locationComponent = this.controller.addScreenMarker(this.locationMarker, this.locationInfo, RenderControllerInterface.ThreadMode.ThreadAny);
        this.updateMarkers();
    }
    
    final void updateLabelLocations() {
        // The icon's location is stored in radians, so it is turned back into degrees and the
        // latitude is passed through adjustLatitude. Label and name share this point and differ
        // only by their offsets.
        final Point2d loc = Point2d.FromDegrees(Math.toDegrees(this.locationMarker.loc.getX()), AppUtils.adjustLatitude(Math.toDegrees(this.locationMarker.loc.getY())));
        this.labelMarker.loc = loc;
        this.nameMarker.loc = loc;
    }
    
    final void setRotation(final double degrees) {
        // The rotation runs against the given degrees; 90 degrees becomes 270 degrees, which is
        // 3π/2 radians.
        this.locationMarker.rotation = Math.toRadians(360.0 - degrees);
    }
    
    final void setLabelText(final String labelText) {
        this.removeMarkers();
        this.labelText = labelText;
        // The label image combines the name and label texts, so it changes whenever either text
        // changes.
        this.labelMarker.image = this.getSharedHelper().createImage(this.context, this.nameText, this.labelText);
        this.labelMarker.size = new Point2d(this.labelMarker.image.getWidth() * this.scale, this.labelMarker.image.getHeight() * this.scale);
        // place the label just above the location icon
        this.labelMarker.offset = new Point2d(0.0, this.labelMarker.size.getY() / 2.0 + this.locationMarker.size.getY() / 2.0);
        this.updateMarkers();
    }
    
    final void setNameText(final String nameText) {
        this.removeMarkers();
        this.nameText = nameText;
        // The label is rebuilt too because it contains the name text.
        this.labelMarker.image = this.getSharedHelper().createImage(this.context, this.nameText, this.labelText);
        this.labelMarker.size = new Point2d(this.labelMarker.image.getWidth() * this.scale, this.labelMarker.image.getHeight() * this.scale);
        // The name image is drawn with no label text.
        this.nameMarker.image = this.getSharedHelper().createImage(this.context, this.nameText, null);
        this.nameMarker.size = new Point2d(this.nameMarker.image.getWidth() * this.scale, this.nameMarker.image.getHeight() * this.scale);
        this.nameMarker.offset = new Point2d(0.0, this.nameMarker.size.getY() / 2.0 + this.locationMarker.size.getY() / 2.0);
        this.updateMarkers();
    }
}
