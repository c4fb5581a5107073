/*
 * Reacts to a finished item load for the list page. When a refresh was asked for, it reads the
 * current filter choices from the owner's list adapter and hands them to a UiUpdateRunnable of
 * kind 1, which runs on the UI thread.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

final class FilterRefreshCallback implements ItemsCallback
{
    final Context context;
    final SatelliteListFragment owner;
    final boolean refreshFlag;

    FilterRefreshCallback(final SatelliteListFragment owner, final boolean refreshFlag, final Context context)
    {
        this.owner = owner;
        this.refreshFlag = refreshFlag;
        this.context = context;
    }

    @Override
    public final void onItems(final ArrayList list, final boolean flag)
    {
        final Holder holder;

        // Nothing happens unless a refresh was requested; the UI update is posted only when the
        // context is an Activity.
        if(this.refreshFlag)
        {
            // The filters are read here, on the calling thread, before anything is posted; the
            // list and flag passed in are not used.
            holder = owner.orbitListAdapter.collectFilters();

            if(this.context instanceof Activity)
            {
                ((Activity)this.context).runOnUiThread(new
                        UiUpdateRunnable
                        (1, this, holder));
            }
        }
    }
}
