package com.evridex.orbtrack;

/**
 * One step of the tracking update loop of the list pages: computes the current position of every
 * orbital, then on the UI thread moves the map markers (while the map is ready) and redraws the
 * current page.
 */
final class UpdateStepListener implements Runnable
{
    final MainActivity activity;
    final StartTime start;
    final UpdateState state;
    final UpdateCounter counter;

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
        final PassInfo2[] orbitals = MainActivity.getPassInfos();
        final ZonedLocation observer = MainActivity.getObserver();
        if (orbitals == null || observer == null) return;

        final double julianDate = MathUtils.getJulianDateFromMs(System.currentTimeMillis(), observer);
        for (PassInfo2 orbital : orbitals)
        {
            PassState2 orbitState = (PassState2)orbital.pass;
            if (orbitState != null) MathUtils.computeState(orbitState, observer, julianDate, true);
        }
        counter.value++;
        state.value = julianDate;

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (MapFragmentHelper.isReady())
                {
                    // A map of one selected orbital has it as its only layer.
                    int selected = MainActivity.cachedSel2, layer = 0;
                    for (PassInfo2 orbital : orbitals)
                    {
                        if (selected != Integer.MAX_VALUE && orbital.getValue() != selected) continue;
                        PassState2 orbitState = (PassState2)orbital.pass;
                        AbstractMapView view = MapFragmentHelper.currentMapFragment.getMapView(layer++);
                        if (orbitState != null && view != null && orbitState.position != null && orbitState.position.latitude != Double.MAX_VALUE)
                            view.moveTo(orbitState.position.latitude, orbitState.position.longitude, orbitState.position.altitude);
                    }
                }
                FragmentHelper.resetPageView(activity.getCurrentPage());
            }
        });
    }
}
