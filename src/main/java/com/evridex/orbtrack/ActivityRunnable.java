package com.evridex.orbtrack;

import android.app.Activity;

/**
 * Kind 0 restores the map's overlay and kept layer once an activity (and its location) is attached:
 * the location marker moves to the attached location and the kept layer (the moon) takes its icon
 * again.
 */
final class ActivityRunnable implements Runnable
{
    final int kind;
    final Activity activity;

    ActivityRunnable(int kind, Activity activity)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if(kind == 0 && MapFragmentHelper.currentMapFragment != null)
        {
            if(MapFragmentHelper.overlayHolder != null)
                MapFragmentHelper.overlayHolder.setCenter(MapFragmentHelper.mapSettings.geo.latitude, MapFragmentHelper.mapSettings.geo.longitude);

            if(MapFragmentHelper.selectedLayer != null)
                MapFragmentHelper.selectedLayer.refreshIcon();
        }
    }
}
