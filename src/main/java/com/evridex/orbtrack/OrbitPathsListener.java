package com.evridex.orbtrack;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Receives the positions an OrbitTask computes for the selected orbitals over a day and, on the UI
 * thread, keeps them (paths, one list of PassRecord per orbital, in the task's order) and redraws
 * the list and the detail view's lens when the task is done.
 */
final class OrbitPathsListener implements PassEventListener
{
    static ArrayList[] paths = new ArrayList[0];

    final MainActivity activity;
    final RecyclerView listView;
    private ArrayList[] found = new ArrayList[0];

    OrbitPathsListener(MainActivity activity, RecyclerView listView)
    {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onEvent(ArrayList entries, int eventType, int index)
    {
        if (eventType == 1)
        {
            found = new ArrayList[0];
        }
        else if (eventType == 4)
        {
            if (index >= found.length)
                found = java.util.Arrays.copyOf(found, index + 1);
            found[index] = entries;
        }
        else if (eventType == 5)
        {
            final ArrayList[] result = found;

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    paths = result;
                    // The detail view's lens draws each orbital's day in the sky: azimuth as
                    // latitude, elevation as longitude, as its paths are read.
                    LensView lens = MapFragmentHelper.getOrbitView();
                    for (int i = 0; lens != null && i < result.length; i++)
                    {
                        PassRecord[] sky = new PassRecord[result[i] == null ? 0 : result[i].size()];
                        for (int j = 0; j < sky.length; j++)
                        {
                            sky[j] = new PassRecord((PassRecord)result[i].get(j));
                            sky[j].latitude = sky[j].azimuth;
                            sky[j].longitude = sky[j].elevation;
                        }
                        lens.setPassRecords(i, sky);
                    }
                    if (listView != null && listView.getAdapter() != null)
                        listView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
