package com.evridex.orbtrack;

import android.content.Context;

/**
 * Whether the detail layout of a page fits: it needs a screen at least 320 dp wide.
 */
final class FeatureCheck
{
    private FeatureCheck() {}

    static boolean isSupported(Context context)
    {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 320;
    }
}
