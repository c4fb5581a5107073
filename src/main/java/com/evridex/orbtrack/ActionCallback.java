/*
 * Reacts to pass events from groups 3 and 4 using the action and variant fixed at construction.
 * Action 0 updates fragment items and action 1 dispatches a gesture, except that group 4 with
 * variant 3 and an anchor item first recomputes the anchor's coordinates at the stored position.
 */
package com.evridex.orbtrack;

import android.app.Activity;

import java.util.ArrayList;

final class ActionCallback implements PassEventListener {
    final int actionType;
    final int variant;
    final TrackedOrbital primaryItem;
    final TrackedOrbital secondaryItem;
    final Activity activity;

    final double latitude;
    final double longitude;
    final double altitude;

    ActionCallback(int action, int type, TrackedOrbital item, TrackedOrbital anchor, MainActivity act, double lat, double lng, double alt) {
        actionType = action;
        variant = type;
        primaryItem = item;
        secondaryItem = anchor;
        activity = act;

        latitude = lat;
        longitude = lng;
        altitude = alt;
    }

    @Override
    public final void onEvent(ArrayList filters, int group, int page) {
        // Events from any other group are ignored, and so are action types other than 0 and 1.
        if (group != 3 && group != 4) return;
        if (actionType != 0) {
            if (actionType != 1) return;

            // The filters go into the result handler instead of being used here.
            if (group == 4 && variant == 3 && secondaryItem != null) {
                PassRepository.calculateCoordinates(activity, new TrackedOrbital[]{ secondaryItem }, null, MainActivity.getObserver(), latitude, longitude, altitude, new DropboxResultHandler(this, filters));
                return;
            }

            CalcPagerAdapter.dispatchGesture(variant, primaryItem, filters, null, null);
        } else {
            FragmentHelper.updateItems(variant, primaryItem, filters);
        }
    }
}
