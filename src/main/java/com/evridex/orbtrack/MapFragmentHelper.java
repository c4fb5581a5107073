/*
 * Static helpers and shared state for the map and lens pages. createMapView inflates the map
 * layout, installs a new MapLayerDialog or StandardMapFragment as currentMapFragment, fills the
 * fab menu and layer spinner, and hands the controls to a MapViewSetup ready listener.
 * createLayers, onMenuSelected and the zoom helpers then act on that fragment, so they need it to
 * exist first. createLensView builds lens pages, either live from pathStates or stepped by a play
 * bar. Each new page overwrites the statics of the one before, and a zoom waits in pendingZoom
 * until finishSetup marks the map ready.
 */
package com.evridex.orbtrack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class MapFragmentHelper
{
    /**
     * Replaced on each createMapView call, so every later map operation here uses the fragment
     * built most recently.
     */
    public static MapLayerFragment currentMapFragment;

    /**
     * Replaced by attachActivity; its geo point is where the camera goes when the location entry
     * is chosen.
     */
    static ZonedLocation mapSettings = new ZonedLocation();
    /**
     * showToolbars, showZoom and showGrid are set to the opposite of their saved preference before
     * their button is clicked in code. viewStarted stays false from createMapView until
     * finishSetup.
     */
    static boolean showToolbars = true, showZoom = true, showGrid = false, viewStarted = false;
    /**
     * Float.MAX_VALUE means no zoom is waiting; any other value is applied once by
     * applyPendingZoom and then reset.
     */
    static float pendingZoom = Float.MAX_VALUE;
    /**
     * Written by both createLensView and createMapView, so it holds the menu of whichever page was
     * built last.
     */
    static FloatingActionStateButtonMenu fabMenu = null;
    /**
     * createLayers sets this to the orbital whose track value is -2; it keeps its old value when
     * no new orbital matches.
     */
    static MapOrbital selectedLayer = null;

    public static boolean mapRotated = false;
    public static WeakReference toolbarViewRef;
    /**
     * attachActivity posts a UI refresh when this or selectedLayer is set.
     */
    public static LocationMarker overlayHolder = null;
    /** The live time of the map without passes (play bar base plus its value). */
    static long timestamp, lastMapUpdate;
    /**
     * Like toolbarViewRef, it is held weakly, so these static fields do not stop the views from
     * being collected.
     */
    static WeakReference mapFabRef;
    /** The orbitals of the current page's lens, and the lens shown last. */
    static PropagationState[] pathStates;
    static LensView lensView;

    static LensView getOrbitView()
    {
        return lensView;
    }

    /**
     * The listener captures this map, so replacing currentMapFragment later does not change which
     * map the button controls.
     */
    static void setupZoomButton(final Context context, final MapLayerFragment map, final FloatingActionButton button, final boolean zoomOut)
    {
        // The camera height doubles to zoom out and halves to zoom in.
        button.setOnClickListener(view -> map.zoomBy(zoomOut ? 2.0 : 0.5));
    }

    /**
     * The camera height (earth radii) that shows the ground an orbital at altitudeKm is seen from,
     * at most the whole-earth 1.25.
     */
    static double getZoomForAltitude(final double altitudeKm)
    {
        // Negative altitudes count as 0, where acos(1) is 0 and the 0.05 floor applies. As
        // altitude grows, the ratio nears 0 and acos nears pi/2, so 1.5 times that (about 2.36) is
        // capped.
        return Math.min(1.25, Math.max(0.05, 1.5 * Math.acos(MapOrbital.EARTH_RADIUS_KM / (MapOrbital.EARTH_RADIUS_KM + Math.max(altitudeKm, 0)))));
    }

    /**
     * A calculator page's lens: the calculated records, stepped through by its play bar.
     */
    static ViewGroup createView(final SearchFragment fragment, final LayoutInflater inflater, final ViewGroup container, final Bundle args)
    {
        // Passing no states sends createLensView down the play-bar branch instead of the live one.
        return createLensView(fragment, args, null);
    }

    /**
     * The current page's lens: where the orbitals of pathStates are now and, with "pathDivisions",
     * the paths of their passes.
     */
    static ViewGroup createPathView(final OrbitListFragment fragment, final LayoutInflater inflater, final ViewGroup container, final Bundle args)
    {
        // pathStates is read at call time, so it must be set before the page view is built.
        return createLensView(fragment, args, pathStates);
    }

    private static ViewGroup createLensView(final SelectableListFragment fragment, final Bundle args, final PropagationState[] states)
    {
        // The lens fills a FrameLayout, and the menu, holding a paths item and a follow item, sits
        // in the bottom end corner.
        final Context context = fragment.getContext();
        final FrameLayout root = new FrameLayout(context);
        final LensView lens = new LensView(context, null);
        final FloatingActionStateButtonMenu menu = new FloatingActionStateButtonMenu(context, null);
        final ControlButton paths = menu.addMenuItem(R.drawable.ic_orbit, R.string.lens_paths_item);
        final ControlButton follow = menu.addMenuItem(R.drawable.ic_lens, R.string.lens_follow_item);
        final FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.END);

        root.addView(lens, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The saved path setting and following the device are restored by one click each.
        paths.setOnClickListener(new PathsToggleListener(paths, context, lens));
        // The saved "LensEnabled" value is inverted into PrefUtils.visible before the paths click,
        // and Prefs.toggleState is cleared before the follow click.
        PrefUtils.visible = !PrefUtils.getBoolean(context, "LensEnabled");
        paths.performClick();
        follow.setOnClickListener(new ClickActionListener(follow, lens, 0));
        Prefs.toggleState = false;
        follow.performClick();
        // A long press asks whether to reset the view that dragging turned; while the lens follows
        // the device there is nothing to reset.
        follow.setOnLongClickListener(v -> { new TrackballResetPrompt(Prefs.toggleState, lens, follow).onDismiss(null); return true; });

        if(states != null)
        {
            // Live mode passes the pass infos, these states, the observer and "pathDivisions",
            // which defaults to 0 when absent.
            lens.setLive(MainActivity.getPassInfos(), states, MainActivity.getObserver(), args.getInt("pathDivisions", 0));
        }
        else
        {
            final MainActivity activity = (MainActivity)fragment.getActivity();
            final PlayBar bar = new PlayBar(context, null);

            // In calculator mode, a play bar in mode 0 steps at the "LensUpdateDelay" interval,
            // and every seek runs ActionRunnable(0, activity) again, the same action posted below.
            bar.setMode(0);
            bar.setInterval(PrefUtils.getInt(context, "LensUpdateDelay"));
            bar.setFragment(activity);
            bar.setSeekListener((playBar, value, progress) -> new ActionRunnable(0, activity).run());
            // The lens and the fragment share this one bar.
            lens.playBar = bar;
            fragment.playBar = bar;
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
            // Raises the menu 96 dp so it sits above the bar pinned to the bottom.
            menuParams.bottomMargin = (int)AppUtils.dpToPixels(context, 96);
            // The records are shown once the page is on screen.
            root.post(new ActionRunnable(0, activity));
        }

        // Adding the menu last makes the FrameLayout draw it above the lens and the play bar.
        root.addView(menu, menuParams);
        // These statics now point at this page, replacing any earlier lens or menu.
        fabMenu = menu;
        lensView = lens;
        return root;
    }

    /**
     * Both zoom buttons capture currentMapFragment here, so it must already be set.
     */
    static void setupFabListeners(final Context context, final FloatingActionButton fabMinus, final FloatingActionButton fabPlus,
                                   final ControlButton menuButton)
    {
        menuButton.setOnClickListener(new FabToggleListener(context, fabMinus, fabPlus, menuButton));

        setupZoomButton(context, currentMapFragment, fabMinus, true);
        setupZoomButton(context, currentMapFragment, fabPlus, false);

        final boolean diff = PrefUtils.getBoolean(context, "MapShowZoom");
        showZoom = !diff;

        menuButton.performClick();
    }

    static void setupGridButton(final Context context, final ControlButton button)
    {
        button.setOnClickListener(new GridButtonListener(context, button));

        final boolean diff = PrefUtils.getBoolean(context, "MapShowGrid");

        showGrid = !diff;

        button.performClick();
    }

    static AbstractMapView[] createLayers(final Context context, final TrackedOrbital[] passes, final PassViewHolder[] passViews)
    {
        TrackedOrbital info;
        final int passLength;
        AbstractMapView[] mapViews;
        MapLayerFragment fragment;
        ZonedLocation location;
        MapOrbital mapView;

        mapViews = null;

        // Returns null unless a map fragment exists and at least one orbital is given. Otherwise
        // it clears the old objects first, and the fragment must be a MapFactory for the cast.
        if(currentMapFragment != null && passes != null && passes.length > 0)
        {
            currentMapFragment.clearObjects();

            passLength = passes.length;

            mapViews = new AbstractMapView[passLength];

            for(int i = 0; i < passes.length; ++i)
            {
                info = passes[i];

                fragment = currentMapFragment;
                location = mapSettings;
                mapView = ((MapFactory)fragment).addOrbital(context, info, location);

                mapViews[i] = mapView;

                // If several orbitals carry -2, the last one wins.
                if(mapView.getTrack().getValue() == -2)
                {
                    selectedLayer = mapView;
                }
            }

            if(passViews != null)
            {
                if(passViews.length > 0)
                {
                    // Each passViews row is one time step holding one entry per orbital, so
                    // orbital i gathers a point from every row. For example, 3 rows of 2 orbitals
                    // give each map view 3 points. Every row must be at least as long as the limit
                    // used.
                    for(int i = 0; i < passViews[0].passes.length && i < passLength; ++i)
                    {
                        final ArrayList<GeoPoint> list = new ArrayList<>(0);

                        for(int j = 0; j < passViews.length; ++j)
                        {
                            final PassInfo position = passViews[j].passes[i];

                            list.add(new GeoPoint(position.latitude, position.longitude, position.altitude));
                        }

                        mapViews[i].setPoints(list);
                    }
                }
            }
        }

        return mapViews;
    }

    public static ViewGroup createMapView(final SelectableListFragment fragment, final LayoutInflater inflater,
                                          final ViewGroup container, final TrackedOrbital[] passes, final boolean toolbarType, final Bundle savedState)
    {
        final Context context;
        final ViewGroup rootView;
        final FrameLayout mapRoot;
        final LinearLayout zoomLayout, toolbar;
        final ImageView compassImage;
        final FloatingActionButton center, add_fab, minus_fab;
        final TextView markerTitle;
        final TextView passesLabel;
        final Bundle bundle;
        final IconSpinner layerSpinner;
        final ControlButton grid, plane, layer, reset, info, lock;
        final FragmentTransaction transaction;
        final PlayBar playBar;
        final PassViewHolder[] activePassesLabels;
        final TrackedOrbital passInfo;
        final boolean hasPasses, sub, graphics, multiplePoints, rotateAllowed, hasSpinner;
        final int primaryColor, secondaryColor;
        final ArrayList<PassData> arrayList;
        TrackedOrbital[] array;

        array = passes;
        // A rebuilt map starts not ready and with no recorded update, until finishSetup runs
        // again.
        viewStarted = false;
        lastMapUpdate = 0L;

        context = fragment.getContext();

        rootView = (ViewGroup)inflater.inflate(R.layout.activity_map_layers, container, false);

        mapRoot = rootView.findViewById(R.id.map_layer_main);
        toolbar = rootView.findViewById(R.id.map_layer_toolbar);

        activePassesLabels = CalcPagerAdapter.getPlanetArray();

        hasPasses = (passes != null && passes.length > 0);

        // More than one orbital adds the toolbars item and the layer spinner.
        if(hasPasses && passes.length > 1)
        {
            sub = true;
        }
        else
        {
            sub = false;
        }

        // Only a calculator page with calculated records counts as graphics. multiplePoints then
        // means each record holds more than one orbital.
        if(fragment instanceof SearchFragment && activePassesLabels != null && activePassesLabels.length > 0)
        {
            graphics = true;
        }
        else
        {
            graphics = false;
        }

        if(graphics && activePassesLabels[0].passes.length > 1)
        {
            multiplePoints = true;
        }
        else
        {
            multiplePoints = false;
        }

        rotateAllowed = PrefUtils.getBoolean(context, "MapRotateAllowed");

        // A single orbital on a calculator page supplies the name for the time-range label;
        // otherwise the label gets null.
        if(graphics && hasPasses && !multiplePoints)
        {
            passInfo = passes[0];
        }
        else
        {
            passInfo = null;
        }

        zoomLayout = rootView.findViewById(R.id.map_zoom_base);
        compassImage = rootView.findViewById(R.id.map_compass);

        fabMenu = mapRoot.findViewById(R.id.map_fab_menu);

        center = rootView.findViewById(R.id.map_fab);

        if(sub)
        {
            layer = fabMenu.addMenuItem(R.drawable.ic_map_toolbars, R.string.map_toolbars_item);
        }
        else
        {
            layer = null;
        }

        reset = fabMenu.addMenuItem(R.drawable.ic_map_zoom, R.string.map_zoom_item);
        grid = fabMenu.addMenuItem(R.drawable.ic_grid, R.string.map_grid_item);
        plane = fabMenu.addMenuItem(R.drawable.ic_map_footprint, R.string.map_footprint_item);
        info = fabMenu.addMenuItem(R.drawable.ic_orbit, R.string.map_cycle_item);
        lock = fabMenu.addMenuItem(R.drawable.ic_map_marker_size, R.string.map_marker_size_item);

        minus_fab = zoomLayout.findViewById(R.id.map_fab_minus);
        add_fab = zoomLayout.findViewById(R.id.map_fab_add);

        // The menu starts hidden, and its items go to MapViewSetup for when the map is ready.
        fabMenu.setVisibility(View.GONE);

        bundle = new Bundle();

        markerTitle = rootView.findViewById(R.id.map_this_pass_label);

        toolbarViewRef = new WeakReference<>(markerTitle);
        mapFabRef = new WeakReference<>(center);

        // toolbarType picks the saved layer type here and the fragment class below.
        bundle.putInt("mapLayerType", PrefUtils.getMapLayerType(context, toolbarType));

        if(toolbarType)
        {
            currentMapFragment = new MapLayerDialog();
        }
        else
        {
            currentMapFragment = new StandardMapFragment();
        }

        currentMapFragment.setArguments(bundle);

        if(sub)
        {
            layerSpinner = rootView.findViewById(R.id.map_spinner_layers);
        }
        else
        {
            layerSpinner = null;
        }

        fragment.playBar = rootView.findViewById(R.id.map_playbar_portrait);
        fragment.miniPlayBar = rootView.findViewById(R.id.map_mini_playbar);

        // commit() is asynchronous, so the map is not ready on return; the remaining wiring waits
        // for the ready listener set at the end.
        transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.map_fragment, (Fragment)currentMapFragment, null);
        transaction.commit();

        if(toolbar != null)
        {
            toolbar.setVisibility(View.GONE);
        }

        playBar = fragment.playBar;

        // A single-orbital calculator page gets no spinner entries at all.
        if(graphics && !multiplePoints)
        {
            array = null;
        }

        hasSpinner = (layerSpinner != null);
        primaryColor = AppUtils.getAttrColor(context, R.attr.attr_primary_text_color);
        secondaryColor = AppUtils.getAttrColor(context, R.attr.attr_secondary_text_color);
        arrayList = new ArrayList<>(0);

        if(array != null)
        {
            // The list starts with a "none" entry built with Integer.MAX_VALUE and a location
            // entry built with Integer.MAX_VALUE - 1, the two values onMenuSelected tests. Each
            // orbital's owner follows as a PassData.
            final String label = context.getResources().getString(R.string.none);

            arrayList.add(new PassData(label, Integer.MAX_VALUE, null, 0L, (byte)2));

            final String allLabel = context.getResources().getString(R.string.location);

            arrayList.add(new PassData(allLabel, Integer.MAX_VALUE - 1, null, 0L, (byte)2));

            for(final TrackedOrbital pass : array)
            {
                arrayList.add((PassData)pass.owner);
            }
        }

        if(hasSpinner)
        {
            layerSpinner.useAdapter(new IconListAdapter(context, arrayList.toArray(new PassData[0]),
                    false, primaryColor, secondaryColor, primaryColor, secondaryColor,
                    PrefUtils.isDarkTheme(context) ? R.color.white : R.color.black));
            layerSpinner.setBackgroundColor(AppUtils.getAttrColor(context, R.attr.attr_spinner_background));
            layerSpinner.setDividerColor(AppUtils.getAttrColor(context, R.attr.attr_selected_item_background));
            layerSpinner.setSelectedBackgroundColor(AppUtils.getAttrColor(context, R.attr.attr_spinner_selected_text_color));
            layerSpinner.setTextColor(primaryColor);
            layerSpinner.setSelectedTextColor(secondaryColor);
            layerSpinner.setOnItemSelectedListener(new SpinnerSelectListener(layerSpinner));
            // The spinner starts on the "none" entry.
            layerSpinner.selectItem(Integer.MAX_VALUE);
        }

        if(layer != null)
        {
            layer.setOnClickListener(new ToolbarClickListener(layer, context, toolbar, playBar, layerSpinner));

            // Stored inverted like the other toggles, but no click is run here.
            showToolbars = PrefUtils.getBoolean(context, "MapShowToolbars");

            showToolbars = !showToolbars;
        }

        if(markerTitle != null)
        {
            // Clears the title's background when "MapMarkerShowBackground" is off.
            final boolean hasBkgd = !PrefUtils.getBoolean(context, "MapMarkerShowBackground");

            if(hasBkgd)
            {
                AppUtils.clearBackground(markerTitle);
            }
        }

        if(graphics)
        {
            passesLabel = (TextView)AppUtils.getLabelView(R.id.map_this_passes_label, inflater, rootView);

            // The tag spans from the first record's time to the last record's time.
            passesLabel.setTag(AppUtils.getTimeRangeTag(context, (passInfo != null ? passInfo.getName() : null),
                    activePassesLabels[0].time, activePassesLabels[activePassesLabels.length - 1].time));

            PassRepository.refreshView(passesLabel);
        }

        // The remaining controls and data go to MapViewSetup, for when the fragment reports ready.
        currentMapFragment.setOnReadyListener(new MapViewSetup(compassImage, rotateAllowed, sub, context,
                reset, minus_fab, add_fab, grid, plane, lock, fragment, graphics, passes, activePassesLabels, layerSpinner, info, layer));

        return rootView;
    }

    static void onMenuSelected(final int mode)
    {
        boolean selected, mapDisabled;

        // Integer.MAX_VALUE clears the selection. Integer.MAX_VALUE - 1 goes to selectOrbital and
        // then moves the camera to mapSettings' location. Any other value only selects that
        // orbital.
        selected = (mode == Integer.MAX_VALUE);
        mapDisabled = (mode == (Integer.MAX_VALUE - 1));

        if(!mapDisabled && selected)
        {
            currentMapFragment.deselectCurrent();
        }
        else
        {
            currentMapFragment.selectOrbital(mode);

            if(mapDisabled)
            {
                currentMapFragment.moveCamera(mapSettings.geo.latitude, mapSettings.geo.longitude);
            }
        }
    }

    /**
     * The map counts as ready from here on, once its controls are wired.
     */
    static void finishSetup()
    {
        viewStarted = true;
        // A zoom requested before the map was ready is applied here.
        applyPendingZoom();
    }

    public static boolean isFabMenuOpen()
    {
        return (fabMenu != null && fabMenu.isOpen());
    }

    public static boolean isReady()
    {
        return (viewStarted && currentMapFragment != null);
    }

    public static void applyPendingZoom()
    {
        // Does nothing until the map is ready. The queued value is applied once and then reset, so
        // a repeat call without a new request changes nothing.
        if(isReady() && pendingZoom != Float.MAX_VALUE)
        {
            currentMapFragment.setZoom(pendingZoom);

            pendingZoom = Float.MAX_VALUE;
        }
    }

    public static void attachActivity(final Activity activity, final ZonedLocation settings)
    {
        mapSettings = settings;

        // Uses runOnUiThread, so the refresh runs at once if the caller is already on the UI
        // thread.
        if(overlayHolder != null || selectedLayer != null)
        {
            activity.runOnUiThread(new ActivityRunnable(0, activity));
        }
    }
}
