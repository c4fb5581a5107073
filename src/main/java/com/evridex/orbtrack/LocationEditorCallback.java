package com.evridex.orbtrack;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands an elevation lookup's result to its LocationEditor on the UI thread (UiUpdateRunnable 0).
 */
final class LocationEditorCallback implements LocationReceiver {

    final LocationEditor editor;

    LocationEditorCallback(LocationEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onLocationChanged(Location location) {
        new Handler(Looper.getMainLooper()).post(new UiUpdateRunnable(0, this, location));
    }
}
