/*
 * Sets up the map screen once the map fragment held in MapFragmentHelper's static fields is ready.
 * setup() attaches rotation, settings and value listeners. It applies the marker preferences,
 * replaces the previous location marker, and wires the FAB, grid, toggle and marker-size controls,
 * reusing the mini play bar as a marker-size slider. It then builds map layers from the tracked
 * orbitals or from all pass infos and moves the camera. Finally it configures the main play bar to
 * step through pass holders or to play in real time, and ends with MapFragmentHelper.finishSetup.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class MapViewSetup implements ReadyListener {
    final ImageView imageView;
    final boolean showIcon;
    final boolean showGrid;
    final Context context;
    final ControlButton fabMenuButton;
    final FloatingActionButton fabPrimary;
    final FloatingActionButton fabSecondary;
    final ControlButton gridButton;
    final ControlButton toggleButton;
    final ControlButton markerSizeButton;
    final SelectableListFragment listFragment;
    final boolean hasTracks;
    final TrackedOrbital[] tracks;
    final PassViewHolder[] passHolders;
    final IconSpinner spinner;
    final ControlButton cycleButton;
    final ControlButton toolbarsButton;

    MapViewSetup(ImageView imageView, boolean showIcon, boolean showGrid, Context context, ControlButton fabMenuButton, FloatingActionButton fabPrimary, FloatingActionButton fabSecondary, ControlButton gridButton, ControlButton toggleButton, ControlButton markerSizeButton, SelectableListFragment listFragment, boolean hasTracks, TrackedOrbital[] tracks, PassViewHolder[] passHolders, IconSpinner spinner, ControlButton cycleButton, ControlButton toolbarsButton) {
        this.imageView = imageView;
        this.showIcon = showIcon;
        this.showGrid = showGrid;
        this.context = context;
        this.fabMenuButton = fabMenuButton;
        this.fabPrimary = fabPrimary;
        this.fabSecondary = fabSecondary;
        this.gridButton = gridButton;
        this.toggleButton = toggleButton;
        this.markerSizeButton = markerSizeButton;
        this.listFragment = listFragment;
        this.hasTracks = hasTracks;
        this.tracks = tracks;
        this.passHolders = passHolders;
        this.spinner = spinner;
        this.cycleButton = cycleButton;
        this.toolbarsButton = toolbarsButton;
    }

    @Override
    public final void setup() {
        // The reset-rotation click and the rotation
        // listener are attached only when the icon is shown.
        this.imageView.setVisibility(this.showIcon ? View.VISIBLE : View.GONE);
        if (this.showIcon) {
            this.imageView.setOnClickListener(new ResetRotationClickListener(this));
            MapFragmentHelper.currentMapFragment.setRotationListener(new SettingsCallbacks(this));
        }
        MapFragmentHelper.currentMapFragment.setSettingsListener(new SettingsListener(this));
        // The saved marker scale preference is stored in MapFragmentHelper.pendingZoom instead of
        // being applied to the fragment directly.
        MapFragmentHelper.pendingZoom = PrefUtils.getFloat(this.context, "MapMarkerScale");
        MapFragmentHelper.currentMapFragment.setShowMarkerBackground(PrefUtils.getBoolean(this.context, "MapMarkerShowBackground"));
        MapFragmentHelper.currentMapFragment.setShowMarkerShadow(PrefUtils.getBoolean(this.context, "MapMarkerShowShadow"));
        MapFragmentHelper.currentMapFragment.setMarkerInfoLocation(PrefUtils.getInt(this.context, "MapMarkerInfoLocation"));
        MapFragmentHelper.currentMapFragment.setShowLabelsAlways(PrefUtils.getBoolean(this.context, "MapShowLabelsAlways"));
        // The markers of the previous overlay holder are removed before the new location marker
        // replaces it in the static field, so running setup again does not leave the old markers
        // on the map.
        if (MapFragmentHelper.overlayHolder != null) {
            MapFragmentHelper.overlayHolder.removeMarkers();
        }
        LocationMarker locationMarker = ((MapFactory) MapFragmentHelper.currentMapFragment).addLocationMarker(this.context, MapFragmentHelper.mapSettings);
        MapFragmentHelper.overlayHolder = locationMarker;
        if (this.context != null) {
            locationMarker.setNameText(this.context.getString(R.string.location));
        }
        // The camera target defaults to the saved location from mapSettings. It is replaced only
        // when exactly one track layer is created below.
        PassInfo cameraPosition = new PassInfo();
        cameraPosition.latitude = (float) MapFragmentHelper.mapSettings.geo.latitude;
        cameraPosition.longitude = (float) MapFragmentHelper.mapSettings.geo.longitude;
        cameraPosition.altitude = (float) MapFragmentHelper.mapSettings.geo.altitude;
        MapFragmentHelper.setupFabListeners(this.context, this.fabPrimary, this.fabSecondary, this.fabMenuButton);
        MapFragmentHelper.setupGridButton(this.context, this.gridButton);
        Context context = this.context;
        ControlButton controlButton = this.toggleButton;
        if (controlButton != null) {
            controlButton.setOnClickListener(new ClickActionListener(controlButton, context, 1));
            // The stored toggle state is flipped just before the programmatic click runs the
            // listener attached above, so the click starts from the opposite of the saved value.
            PrefUtils.setToggleState(context, !PrefUtils.getToggleState());
            controlButton.performClick();
        }
        Context context2 = this.context;
        View view = this.markerSizeButton;
        PlayBar playBar = this.listFragment.miniPlayBar;
        // The mini play bar is reused as the marker-size slider, with offset 20, maximum 200 and
        // divisor 1. Its cancel and confirm buttons get marker-scale listeners.
        view.setOnClickListener(new ClickAction(context2, playBar));
        playBar.showPanel();
        playBar.setOffset(20);
        playBar.setMaxValue(200);
        playBar.setDivisor(1.0d);
        if (context2 != null) {
            playBar.setTitle(context2.getString(R.string.marker_size));
        }
        playBar.setFragment(null);
        playBar.setSeekListener(new MarkerScaleListener());
        playBar.setNavListeners(new CancelClickListener(context2, playBar), new MarkerScaleClickListener(context2, playBar));
        AbstractMapView[] mapViews;
        double zoom;
        // Without tracks, layers are created from every pass info, no map views are kept, and the
        // default zoom of 1.25 is used.
        if (!this.hasTracks) {
            MapFragmentHelper.createLayers(this.context, MainActivity.getPassInfos(), null);
            mapViews = null;
            zoom = 1.25d;
        } else {
            mapViews = MapFragmentHelper.createLayers(this.context, this.tracks, this.passHolders);
            // Only a single created layer centres the camera on the first pass of the first pass
            // holder, with zoom derived from that pass's altitude. Its orbit is drawn only when
            // the pass id is positive and the show-orbit preference is on.
            if (mapViews != null && mapViews.length == 1) {
                AbstractMapView mapView = mapViews[0];
                cameraPosition = this.passHolders[0].passes[0];
                zoom = MapFragmentHelper.getZoomForAltitude(cameraPosition.altitude);
                mapView.setShowLabels(true);
                mapView.setShowOrbit(cameraPosition.id > 0 && PrefUtils.getShowOrbit());
            } else {
                zoom = 1.25d;
            }
        }
        if (this.spinner != null) {
            this.spinner.selectItem(Integer.MAX_VALUE - 1);
        }
        MapFragmentHelper.currentMapFragment.setValueChangeListener(new ValueChangeListener(this));
        ControlButton controlButton2 = this.cycleButton;
        TrackedOrbital[] trackDataArr = this.tracks;
        int trackCount;
        if (trackDataArr != null) {
            trackCount = trackDataArr.length;
        } else {
            trackCount = 0;
        }
        // When tracks is null, the cycle button gets a count of 0 and a null first orbital.
        controlButton2.setOnClickListener(new SelectOrbitalClickListener(controlButton2, trackCount, trackCount > 0 ? trackDataArr[0] : null));
        // mapRotated is flipped just before the programmatic click on the cycle button, in the
        // same way as the toggle state above.
        MapFragmentHelper.mapRotated = !MapFragmentHelper.mapRotated;
        controlButton2.performClick();
        // The activity is attached before the camera moves. The camera then goes to either the
        // saved location or the single track's first pass.
        MapFragmentHelper.attachActivity(this.listFragment.getActivity(), MapFragmentHelper.mapSettings);
        MapFragmentHelper.currentMapFragment.moveCamera(cameraPosition.latitude, cameraPosition.longitude, zoom);
        FragmentActivity activity = this.listFragment.getActivity();
        PlayBar playBar2 = this.listFragment.playBar;
        PassViewHolder[] passViewHolderArr = this.hasTracks ? this.passHolders : null;
        boolean hasPasses = passViewHolderArr != null;
        boolean hasMapViews = mapViews != null;
        boolean singleMapView = hasMapViews && mapViews.length == 1;
        // With passes, the play bar steps through pass holder indices, for example 0 to 9 for 10
        // holders, in mode 0. Without passes it covers 0 to 86399999, where 86400000 equals
        // 24*60*60*1000, in mode 1.
        int maxValue = (hasPasses ? passViewHolderArr.length : 86400000) - 1;
        int playMode = hasPasses ? 0 : 1;
        if (playBar2 != null) {
            int updateDelay = PrefUtils.getInt(playBar2.getContext(), "MapUpdateDelay");
            playBar2.setOffset(0);
            playBar2.setMaxValue(maxValue);
            playBar2.setInterval(updateDelay);
            playBar2.setMode(playMode);
            playBar2.setFragment(activity);
            playBar2.setTitleVisible(true);
            playBar2.setTimeZone(MainActivity.getTimeZone());
            playBar2.setSeekListener(new PlaybackTickListener(maxValue, hasPasses, hasMapViews, passViewHolderArr, mapViews, singleMapView, activity, playBar2));
            if (hasPasses) {
                playBar2.seekTo(0, true);
                if (passViewHolderArr.length > 1) {
                    // The divisor is the time gap between the first two pass holders divided by
                    // the update delay. For example, holders 60000 ms apart with a 1000 ms delay
                    // give a divisor of 60. With a single holder, the divisor is left unchanged.
                    double timeStep = passViewHolderArr[1].time.getTimeInMillis() - passViewHolderArr[0].time.getTimeInMillis();
                    double delay = updateDelay;
                    playBar2.setDivisor(timeStep / delay);
                }
            } else {
                // Without passes, the bar gets its own play listener and a divisor of 1, and it
                // starts playing at once.
                playBar2.setPlayClickListener(new ClickAction2(playBar2, 0));
                playBar2.setDivisor(1.0d);
                playBar2.play();
            }
            // The bar is always shown when there are passes. Otherwise the MapShowToolbars
            // preference decides.
            playBar2.setVisibility((hasPasses || PrefUtils.getBoolean(playBar2.getContext(), "MapShowToolbars")) ? View.VISIBLE : View.GONE);
        }
        if (this.toolbarsButton != null) {
            this.toolbarsButton.performClick();
        }
        // The FAB menu is made visible and finishSetup is called only after every control and
        // layer above is configured.
        MapFragmentHelper.fabMenu.setVisibility(View.VISIBLE);
        MapFragmentHelper.finishSetup();
    }
}
