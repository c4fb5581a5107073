package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * MainActivity's receiver of the location service: a new device location becomes the observer,
 * and prompts show over the main layout.
 */
final class MainLocationReceiver extends LocationMessageReceiver {

    final MainActivity activity;
    final Resources resources;

    MainLocationReceiver(MainActivity activity, Resources resources) {
        super(AppSettings.getPreferenceInt(activity, "LocationFlags"));
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    @Override
    protected View getAnchorView() {
        return activity.drawer;
    }

    @Override
    protected void onObserverReceived(Context context, ZonedLocation observer) {
        if (observer == null)
            return;
        // A fix at the place already shown recalculates nothing, unless a request waits for it.
        boolean refresh = activity.locationPending || observer.isDifferentFrom(MainActivity.currentLocation);
        MainActivity.currentLocation = observer;
        MainActivity.clearLocationPending(activity);
        if (refresh)
            activity.refreshLocation(true);
    }

    @Override
    protected void onRequestDone() {
        MainActivity.clearLocationPending(activity);
    }
}
