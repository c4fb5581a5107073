/*
 * Base receiver for local broadcasts on the "locationServiceFilter" action. It reads the byte
 * "messageType" extra and dispatches to overridable hooks, which default to doing nothing.
 * Subclasses supply an activity and an anchor view so that prompts and anchored messages can be
 * shown. The int flags hold location-service bits that onForceClose clears and saves. Call
 * register before messages are expected and unregister when done.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.libraries.places.api.net.PlacesClient;

public abstract class LocationMessageReceiver extends BroadcastReceiver {

    int flags;

    @Override
    public final void onReceive(Context c, Intent i) {

        // A missing type defaults to 127, which matches no case, so the message is ignored.
        final byte messageType = i.getByteExtra("messageType", (byte) 127);
        final boolean forceClose = i.getBooleanExtra("forceClose", false);
        final boolean checkClose = i.getBooleanExtra("checkClose", false);
        final Activity activity;
        final Resources resources;

        // The observer is read for every message but only passed on for type 0.
        final ZonedLocation obs = i.getParcelableExtra("observer");

        switch (messageType) {
            case 0:
                onObserverReceived(c, obs);

                break;
            case 1:
                onLocationReady(c, LocationService.getPlacesClient());

                break;
            case 2:
                onForceClose(c, forceClose, checkClose);

                break;
            case 3:
            case 4:

                // Types 3 and 4 prompt only when an activity exists and prompts are allowed; 4
                // asks to open the location settings and 3 requests the permission.
                activity = getActivity();

                if ((activity != null) && AppUtils.promptsAllowed) {
                    if (messageType == 4) {

                        resources = activity.getResources();

                        AppUtils.showConfirm(activity, resources.getString(R.string.location_disabled_title),
                                resources.getString(R.string.location_disabled_message), resources.getString(R.string.yes),
                                resources.getString(R.string.no), Boolean.TRUE,
                                new LocationSettingsClickListener(activity), null, null);
                    } else {
                        AppUtils.requestPermission(activity, false);
                    }

                    // This break sits inside the if, so it ends the switch only when a prompt was
                    // shown.
                    break;
                }

                // no prompt possible, handled like a plain update
            case 5:
                // Type 5, and types 3 or 4 that could not prompt, show an anchored message and
                // then signal that the request is done.
                LocationService.showAnchored(c, getAnchorView());

                onRequestDone();

                break;
        }
    }

    public LocationMessageReceiver(int bitFlags) { flags = bitFlags; }

    /**
     * The default of null makes types 3 and 4 always take the type-5 path.
     */
    protected Activity getActivity() { return null; }

    protected View getAnchorView() { return null; }

    protected void onLocationReady(Context c, PlacesClient locator) { }

    protected void onRequestDone() { }

    protected void onObserverReceived(Context c, ZonedLocation obs) { }

    /**
     * Forcing close clears the tracking bit, the places bit is cleared either way, and the result
     * is saved. Example: flags holding both bits with forceClose true end with neither bit set.
     */
    protected void onForceClose(Context c, boolean forceClose, boolean checkClose) {
        if (forceClose) {
            flags &= ~LocationService.FLAG_TRACKING;
        }

        if ((flags & LocationService.FLAG_PLACES) == LocationService.FLAG_PLACES) {
            flags &= ~LocationService.FLAG_PLACES;
        }

        LocationService.saveFlags(c, flags);
    }

    protected void onStateChanged(boolean hasStarted) { }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent within the app
     * reach this receiver.
     */
    public final void register(Context c) {
        LocalBroadcastManager.getInstance(c).registerReceiver(this, new IntentFilter("locationServiceFilter"));
    }

    public final void unregister(Context c) { LocalBroadcastManager.getInstance(c).unregisterReceiver(this); }
}
