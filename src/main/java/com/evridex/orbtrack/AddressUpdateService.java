/*
 * Runs a reverse-geocoding lookup on a new worker thread, then posts the result back through a
 * main-looper Handler. requestAddress drives the whole path through findAddress, and
 * resolveAddress only forwards to it.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a point off the UI thread and hands it to the callback on the UI
 * thread: type 0 with the address text, or 1 with null when none was found.
 */
final class AddressUpdateService {

    private AddressUpdateService() {}

    static void requestAddress(final Context context, final double latitude, final double longitude,
                               final ValueCallback callback, final boolean fromWidget) {
        // The Handler is bound to the main looper rather than the caller's looper, so the callback
        // reaches the UI thread even when requestAddress is called from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = findAddress(context, latitude, longitude);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(text != null ? 0 : 1, text);
                    }
                });
            }
        }).start();
    }

    static void resolveAddress(Context context, double latitude, double longitude, ValueCallback callback, boolean fromWidget) {
        requestAddress(context, latitude, longitude, callback, fromWidget);
    }

    static String findAddress(Context context, double latitude, double longitude) {
        try {
            // Geocoder.getFromLocation blocks while it looks up the point, which is why it runs
            // here on the worker thread; it asks for at most one match.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty())
                return null;
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped; lines
            // "A" and "B" give "A, B".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0)
                    text.append(", ");
                text.append(address.getAddressLine(i));
            }
            // With no address lines this falls back to the locality, which may itself be null and
            // then yields type 1.
            return text.length() > 0 ? text.toString() : address.getLocality();
        } catch (Exception e) {
            return null;
        }
    }
}
