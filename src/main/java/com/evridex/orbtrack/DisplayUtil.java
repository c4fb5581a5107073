package com.evridex.orbtrack;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device can show the camera lens view: it needs a camera and a compass.
 */
final class DisplayUtil
{
    private DisplayUtil() {}

    static boolean isEnabled(Context context)
    {
        PackageManager manager = context.getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }
}
