/*
 * Implements the map-layer interface for a renderer fragment and keeps its content in mapCommon.
 * richItems holds the orbital layers, addressed by index, and simpleItems holds the location
 * markers. controllerReady reads "mapLayerType" from the arguments and marks mapCommon ready. New
 * layers copy mapCommon's current display settings, and later per-layer changes walk the lists,
 * while the camera, zoom, heading and grid go straight to the renderer's controller. Subclasses
 * pick the display type and handle marker taps.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;

import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.Point3d;

import java.util.ArrayList;

/**
 * The map fragment shared by the flat map and the globe: its marker controller (mapCommon) holds
 * the orbital layers and location markers, their display settings, the selection and the
 * listeners; the camera, grid and rotation go to the renderer's controller.
 */
public abstract class MapFactory extends GlobeMapFragment implements MapLayerFragment
{
    protected final OrbitMarkerController mapCommon = new OrbitMarkerController();
    private GridTileFetcher gridFetcher;

    public abstract int getMapLayerType();

    @Override
    protected final void controllerReady()
    {
        final Bundle args = getArguments();

        // Missing arguments give layer type 0, as does a bundle without the key.
        mapCommon.mapLayerType = (args != null) ? args.getInt("mapLayerType") : 0;
        mapCommon.markReady();
    }

    /** A map that leaves is no longer the current one, so the update loop stops feeding it. */
    @Override
    public void onDestroyView()
    {
        // Clears the shared state only while this map is still the current one, so a newer map
        // that has already taken over keeps it.
        if (MapFragmentHelper.currentMapFragment == this)
        {
            MapFragmentHelper.currentMapFragment = null;
            MapFragmentHelper.viewStarted = false;
        }
        super.onDestroyView();
    }

    /**
     * A tap on the map away from the markers moves the edited location there (location picker).
     */
    @Override
    public final void mapTapped(final Point2d loc)
    {
        // Point2d holds radians with x as longitude and y as latitude, so y goes first; e.g. y =
        // 0.5 rad becomes about 28.65°.
        mapCommon.updatePosition(Math.toDegrees(loc.getY()), Math.toDegrees(loc.getX()));
    }

    final MapOrbital addOrbital(final Context context, final TrackedOrbital info, final ZonedLocation observer)
    {
        final MapOrbital orbital = new MapOrbital(context, controller, info);

        // A new layer takes the current display settings.
        orbital.setScale(mapCommon.getScale());
        // The setter names differ from the settings they carry: the highlight setting sets the
        // label background, the label setting shows all labels, visibility drives the ground
        // shadow, and mode 1 makes labels compact.
        orbital.setRotating(mapCommon.isHighlighted());
        orbital.setFilled(mapCommon.isLabelShown());
        orbital.setShowGrid(mapCommon.isVisible());
        orbital.setHighlight(mapCommon.getMode() == 1);
        // The position in richItems is the layer index that getNoradId, getMapView, setPoints and
        // setPathVisible use.
        mapCommon.richItems.add(orbital);
        return orbital;
    }

    /**
     * The observer's marker; its id Integer.MAX_VALUE - 1 is the layer menu's "all" entry.
     */
    final LocationMarker addLocationMarker(final Context context, final ZonedLocation observer)
    {
        // Takes mapCommon's scale, highlight, label and mode settings at the moment it is created.
        final LocationMarker marker = new LocationMarker(context, controller, Integer.MAX_VALUE - 1, observer, mapCommon.getScale(),
                mapCommon.isHighlighted(), mapCommon.isLabelShown(), true, mapCommon.getMode());

        mapCommon.simpleItems.add(marker);
        return marker;
    }

    final void setLocationCallback(final LocationCallbackHandler handler)
    {
        mapCommon.setPositionListener(new LocationEditListener(handler));
    }

    private AbstractMapView layer(final int index)
    {
        return (AbstractMapView)mapCommon.richItems.get(index);
    }

    @Override
    public final void clearObjects()
    {
        // Each layer's map objects are removed before the list is emptied; the markers in
        // simpleItems stay.
        for(Object item : mapCommon.richItems)
            ((AbstractMapView)item).clearTrack();
        mapCommon.richItems.clear();
    }

    @Override
    public final void deselectCurrent()
    {
        mapCommon.clearSelection();
    }

    @Override
    public final void closeInfo()
    {
        // Also clears AppSettings.mapInfoShown, the flag that MapOrbital.setInfoVisible sets.
        mapCommon.clearSelection();
        AppSettings.mapInfoShown = false;
    }

    @Override
    public final void selectOrbital(final int noradId)
    {
        mapCommon.select(noradId);
    }

    @Override
    public final void moveCamera(final double latitude, final double longitude)
    {
        // Keeps the current camera height, so only the position changes.
        moveCamera(latitude, longitude, controller.getCamera().getZ());
    }

    @Override
    public final void moveCamera(final double latitude, final double longitude, final double zoom)
    {
        // The controller takes radians, longitude first.
        controller.setCamera(Math.toRadians(longitude), Math.toRadians(latitude), zoom);
    }

    @Override
    public final void zoomBy(final double factor)
    {
        final Point3d camera = controller.getCamera();

        // Scales the camera height, e.g. factor 0.5 halves it and 2 doubles it.
        controller.setCamera(camera.getX(), camera.getY(), camera.getZ() * factor);
    }

    @Override
    public final void setZoom(final float scale)
    {
        // Stored in mapCommon, where addOrbital and addLocationMarker read it.
        mapCommon.setScale(scale);
    }

    @Override
    public final void setOnReadyListener(final ReadyListener listener)
    {
        mapCommon.setReadyListener(listener);
    }

    @Override
    public final void setRotationListener(final RotatableView view)
    {
        mapCommon.setRotationTarget(view);
    }

    @Override
    public final void setSettingsListener(final StateListener listener)
    {
        mapCommon.setStateListener(listener);
    }

    @Override
    public final void setValueChangeListener(final Callback callback)
    {
        mapCommon.setSelectionListener(callback);
    }

    @Override
    public final void setShowMarkerBackground(final boolean show)
    {
        mapCommon.setHighlighted(show);
    }

    @Override
    public final void setShowMarkerShadow(final boolean show)
    {
        mapCommon.setVisible(show);
    }

    @Override
    public final void setMarkerInfoLocation(final int location)
    {
        mapCommon.setMode(location);
    }

    @Override
    public final void setShowLabelsAlways(final boolean show)
    {
        mapCommon.setLabelShown(show);
    }

    @Override
    public final void setShowGrid(final boolean show)
    {
        // The fetcher is made only once while the grid is shown and is shut down when it is
        // hidden, so repeating either call does nothing. Its line width is 1 dp in pixels.
        if(show && gridFetcher == null)
            gridFetcher = new GridTileFetcher(requireContext(), controller, (int)AppUtils.dpToPixels(requireContext(), 1));
        else if(!show && gridFetcher != null)
        {
            gridFetcher.shutdown();
            gridFetcher = null;
        }
    }

    @Override
    public final void setTrackVisible(final boolean visible)
    {
        // Applies only to existing layers; a layer added later starts with its path shown.
        for(Object item : mapCommon.richItems)
            ((MapOrbital)item).setShowPath(visible);
    }

    @Override
    public final int getCurrentValue()
    {
        return mapCommon.getSelectedIndex();
    }

    @Override
    public final void setCurrentValue(final int value)
    {
        mapCommon.setSelectedIndex(value);
    }

    @Override
    public final int getSelectedNoradId()
    {
        // Returns the id that mapCommon last selected, not an id looked up from a layer.
        return mapCommon.currentId;
    }

    @Override
    public final int getNoradId(final int index)
    {
        return layer(index).getTrack().getValue();
    }

    @Override
    public final AbstractMapView getMapView(final int index)
    {
        // Null past the last layer.
        return (index < mapCommon.richItems.size()) ? layer(index) : null;
    }

    @Override
    public final void setPoints(final int index, final ArrayList points)
    {
        layer(index).setPoints(points);
    }

    @Override
    public final void setPathVisible(final int index, final boolean visible)
    {
        ((MapOrbital)layer(index)).setShowPath(visible);
    }

    @Override
    public final void resetRotation()
    {
        // Resets the controller's heading and also hands 0 to mapCommon's rotation handling.
        controller.setHeading(0);
        mapCommon.applyRotation(0);
    }

    @Override
    public final void refresh()
    {
        for(Object item : mapCommon.simpleItems)
            ((LocationMarker)item).updateMarkers();
    }

    @Override
    public final void updateLocation(final ZonedLocation observer)
    {
        // Every location marker moves to the observer; the observer's time zone is not used here.
        for(Object item : mapCommon.simpleItems)
            ((LocationMarker)item).setCenter(observer.geo.latitude, observer.geo.longitude);
    }

    @Override
    public final void refreshLayout()
    {
        // The view is null before it is created and after it is destroyed; then nothing is laid
        // out.
        if(getView() != null)
            getView().requestLayout();
    }

    /**
     * Puts every marker and layer on the map again; the map needs no permission.
     */
    @Override
    public final void resetView(final boolean permissionDenied)
    {
        // Markers are redrawn first, then every layer is rebuilt; permissionDenied plays no part.
        refresh();
        updateMap();
    }

    @Override
    public final void updateMap()
    {
        for(Object item : mapCommon.richItems)
            ((MapOrbital)item).update();
    }
}
