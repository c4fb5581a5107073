/*
 * Reads a context's resources and their font scaling density once, at construction, and keeps both
 * for later use.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;

public final class DisplayScale {
    final Context context;
    final Resources resources;
    final float scaledDensity;

    DisplayScale(Context ctx) {
        context = ctx;
        resources = ctx.getResources();
        scaledDensity = resources.getDisplayMetrics().scaledDensity;
    }
}
