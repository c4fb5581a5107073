package com.evridex.orbtrack;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the passes a RiseSetTask found and, on the UI thread, keeps them as the latest rise and
 * set times (passes, in the order of MainActivity.getPassInfos()) and redraws the list.
 */
final class RiseSetListener
{
    static SatellitePass[] passes = new SatellitePass[0];

    final MainActivity activity;
    final RecyclerView listView;

    RiseSetListener(MainActivity activity, RecyclerView listView)
    {
        this.activity = activity;
        this.listView = listView;
    }

    final void onResult(final SatellitePass[] found)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                passes = found;
                if (listView != null && listView.getAdapter() != null)
                    listView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
