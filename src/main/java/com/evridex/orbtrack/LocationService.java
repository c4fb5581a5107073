/*
 * Runs one location request, or keeps tracking, and reports over a local broadcast on
 * "locationServiceFilter". The static helpers check the location permission and then save the
 * flags under "LocationFlags" and start the service, or broadcast message 3 or 5 when the
 * permission is missing; attach builds the shared PlacesClient and broadcasts 1. onStartCommand
 * uses the fused provider when Play services report success and LocationManager otherwise. Each
 * fix goes through updateLocation, which stores it, broadcasts 0 with the observer and, without
 * FLAG_TRACKING, ends the request with message 5 and stops the service.
 */
package com.evridex.orbtrack;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.TimeZone;

/**
 * Gets the device's location, through Play services' fused provider where Play services are there
 * and through Android's LocationManager otherwise, and tells the LocationMessageReceivers on
 * "locationServiceFilter": messageType 0 with the new "observer", 1 when places are ready, 3 to ask
 * for the permission, 5 when the request is done. With FLAG_TRACKING it goes on updating.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Bit flags of the int passed as the "flags" extra and saved as "LocationFlags";
     * UPDATE_INTERVAL is the requested update spacing in milliseconds.
     */
    static final int FLAG_TRACKING = 2;
    static final int FLAG_PLACES = 0x10;
    static final long UPDATE_INTERVAL = 60000;

    private static PlacesClient placesClient;
    /**
     * Set when a request fails and read once by showAnchored. It is static, so it outlives the
     * service instance that set it.
     */
    private static String pendingMessage;

    private int flags;
    private FusedLocationProviderClient fusedClient;
    private LocationUpdateCallback fusedCallback;
    private LocationManager manager;

    static PlacesClient getPlacesClient() {
        return placesClient;
    }

    static void saveFlags(Context context, int flags) {
        AppSettings.setPreferenceInt(context, "LocationFlags", flags);
    }

    // Shows what the last request left to say (e.g. that no location could be had).
    static void showAnchored(Context context, View anchor) {
        // Taken and cleared first, so a message shows at most once; with a null anchor it is
        // dropped.
        String message = pendingMessage;

        pendingMessage = null;
        if (message != null && anchor != null)
            AppUtils.showMessage(anchor, message);
    }

    static void requestLocation(Context context, boolean tracking, boolean prompt) {
        request(context, tracking ? FLAG_TRACKING : 0, prompt);
    }

    // The requester's place search gets its client too, with or without a fix to be had.
    static void requestLocation(Context context, int flags) {
        // attach runs before the permission check, so the places client exists and message 1 goes
        // out even when no fix can be asked for.
        attach(context, flags);
        request(context, flags, true);
    }

    private static void request(Context context, int flags, boolean prompt) {
        // Without the permission, prompt chooses between message 3, which asks the receivers to
        // request it, and message 5, which ends the request at once.
        if (AppUtils.hasLocationAccess(context))
            start(context, flags);
        else
            send(context, prompt ? 3 : 5, null);
    }

    // Starts the service once the permission is there.
    static void start(Context context, int flags) {
        saveFlags(context, flags);
        // onStartCommand reads the flags back from this extra, and uses 0 when the intent is null.
        context.startService(new Intent(context, LocationService.class).putExtra("flags", flags));
    }

    // Makes the places client for a search field and tells the receivers it is ready.
    static void attach(Context context, int flags) {
        // Created once, on the application context, and handed to later callers through
        // getPlacesClient.
        if (placesClient == null)
            placesClient = new PlacesClient(context.getApplicationContext());
        saveFlags(context, flags);
        send(context, 1, null);
    }

    static void getCurrentLocation(Context context, LocationMessageReceiver receiver) {
        // The receiver registers before the request, so it is already listening for the broadcasts
        // that the request triggers.
        receiver.register(context);
        requestLocation(context, receiver.flags);
    }

    static void restartTracking(Context context, boolean tracking, boolean prompt) {
        // Stopping first runs onDestroy, which removes the running updates, so the new flags start
        // from a fresh onStartCommand.
        context.stopService(new Intent(context, LocationService.class));
        requestLocation(context, tracking, prompt);
    }

    private static void send(Context context, int messageType, ZonedLocation observer) {
        // messageType goes out as a byte extra, so it has to be read with the byte getter.
        Intent intent = new Intent("locationServiceFilter").putExtra("messageType", (byte) messageType);

        if (observer != null)
            intent.putExtra("observer", observer);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        // Every start replaces the flags and removes earlier updates, so a repeated start call
        // does not leave two update streams running.
        flags = intent != null ? intent.getIntExtra("flags", 0) : 0;
        stopUpdates();

        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                fusedClient = LocationServices.getFusedLocationProviderClient(this);
                fusedCallback = new LocationUpdateCallback(this);
                // Asks for the cached last fix through SettingsListener as well as for periodic
                // updates, which arrive on the main looper through LocationUpdateCallback.
                fusedClient.getLastLocation().addOnSuccessListener(new SettingsListener(this));
                fusedClient.requestLocationUpdates(new com.google.android.gms.location.LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL).build(),
                        fusedCallback, Looper.getMainLooper());
            } else {
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // GPS when it is enabled, else the network provider. An IllegalArgumentException
                // from these calls, like a SecurityException without the permission, ends the
                // request in the catch below.
                String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                Location last = manager.getLastKnownLocation(provider);

                manager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
                // A cached fix is reported right after the updates are requested; without
                // FLAG_TRACKING it already finishes the request and removes them.
                if (last != null)
                    updateLocation(last);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // The message waits for showAnchored. finishRequest still broadcasts 5, so the
            // receivers stop waiting.
            pendingMessage = getString(R.string.location_unavailable);
            finishRequest();
        }
        // The system does not recreate a killed service unless new start intents are pending.
        return START_NOT_STICKY;
    }

    // A fix: it becomes the device's saved location and the observer of every receiver.
    final void updateLocation(Location location) {
        if (location == null)
            return;

        ZonedLocation observer = new ZonedLocation();

        observer.geo.latitude = location.getLatitude();
        observer.geo.longitude = location.getLongitude();
        // Location altitude is in metres and is stored in kilometres, e.g. 250 m becomes 0.25. A
        // fix without altitude counts as 0.
        observer.geo.altitude = location.hasAltitude() ? location.getAltitude() / 1000.0 : 0.0;
        // The device's default zone is used, not a zone looked up from the coordinates.
        observer.timeZone = TimeZone.getDefault();
        Database.saveCurrentLocation(this, observer.geo.latitude, observer.geo.longitude, observer.geo.altitude, observer.timeZone.getID());
        send(this, 0, observer);

        // With FLAG_TRACKING (value 2) updates keep coming and the service keeps running until it
        // is stopped.
        if ((flags & FLAG_TRACKING) == 0)
            finishRequest();
    }

    private void finishRequest() {
        stopUpdates();
        send(this, 5, null);
        stopSelf();
    }

    private void stopUpdates() {
        // Both clients are null afterwards, so a second call, from finishRequest and then
        // onDestroy, removes nothing more.
        if (fusedClient != null)
            fusedClient.removeLocationUpdates(fusedCallback);
        if (manager != null)
            manager.removeUpdates(this);
        fusedClient = null;
        manager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onDestroy() {
        stopUpdates();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
