package com.evridex.orbtrack;

/**
 * One step of the tracking update loop of the list pages: computes the current position of every
 * orbital (and the map's orbit paths), then on the UI thread moves the map markers (while the map
 * is ready) and redraws the current page with the step's values, sorted again where its sort key
 * moves with them.
 */
final class UpdateStepListener implements Runnable
{
    final MainActivity activity;
    final StartTime start;
    final UpdateState state;
    final UpdateCounter counter;
    private MapLayerFragment pathMap;

    UpdateStepListener(MainActivity activity, StartTime start, UpdateState state, UpdateCounter counter)
    {
        this.activity = activity;
        this.start = start;
        this.state = state;
        this.counter = counter;
    }

    @Override
    public final void run()
    {
        final TrackedOrbital[] orbitals = MainActivity.getPassInfos();
        final ZonedLocation observer = MainActivity.getObserver();
        if (orbitals == null || observer == null) return;

        // A shown map is at its play bar's time (PlaybackTickListener), the pages at the clock's.
        final double julianDate = MathUtils.getJulianDateFromMs(MapFragmentHelper.isReady() ? MapFragmentHelper.timestamp : System.currentTimeMillis(), observer);
        for (TrackedOrbital orbital : orbitals)
        {
            PropagationState orbitState = (PropagationState)orbital.pass;
            if (orbitState != null) MathUtils.computeState(orbitState, observer, julianDate, true);
        }
        counter.value++;
        state.value = julianDate;

        // A new map, and then every 60 steps, gets each layer's orbit path: 45 minutes either side
        // of now (none for the sun, moon and planets).
        if (MapFragmentHelper.isReady() && (pathMap != MapFragmentHelper.currentMapFragment || counter.value % 60 == 0))
        {
            int layer = 0;
            pathMap = MapFragmentHelper.currentMapFragment;
            for (TrackedOrbital orbital : orbitals)
            {
                java.util.ArrayList<GeoPoint> path = new java.util.ArrayList<>(0);
                PropagationState moving = (orbital.pass != null && orbital.getValue() > 0) ? new PropagationState((PropagationState)orbital.pass) : null;
                for (int minute = -45; moving != null && minute <= 45; minute++)
                    if (MathUtils.computeState(moving, observer, julianDate + minute / 1440.0, true))
                        path.add(new GeoPoint(moving.position.latitude, moving.position.longitude, moving.position.altitude));
                // A map of one selected orbital has fewer layers.
                if (pathMap.getMapView(layer) != null) activity.runOnUiThread(new TrackerRefreshTask(layer, path));
                layer++;
            }
        }

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (MapFragmentHelper.isReady())
                {
                    // The live map has a layer for every orbital, in their order (MapViewSetup).
                    int layer = 0;
                    for (TrackedOrbital orbital : orbitals)
                    {
                        PropagationState orbitState = (PropagationState)orbital.pass;
                        AbstractMapView view = MapFragmentHelper.currentMapFragment.getMapView(layer++);
                        if (orbitState != null && view != null && orbitState.position != null && orbitState.position.latitude != Double.MAX_VALUE)
                            view.moveTo(orbitState.position.latitude, orbitState.position.longitude, orbitState.position.altitude);
                    }
                }
                int page = activity.getCurrentPage();
                FragmentHelper.resetPageView(page);
                FragmentHelper.updatePage(page, false);
            }
        });
    }
}
