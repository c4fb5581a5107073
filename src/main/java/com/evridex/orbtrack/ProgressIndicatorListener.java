/*
 * Implements TrackingCallback and only stores a color picker panel, a context, resources and a
 * circular progress indicator; it declares no methods of its own.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.material.progressindicator.CircularProgressIndicator;

final class ProgressIndicatorListener implements TrackingCallback {

    final ColorPickerPanel owner;
    final Context context;
    final Resources resources;
    final CircularProgressIndicator indicator;

    ProgressIndicatorListener(ColorPickerPanel o, Context c, Resources r, CircularProgressIndicator i) {
        owner = o;
        context = c;
        resources = r;
        indicator = i;
    }
}
