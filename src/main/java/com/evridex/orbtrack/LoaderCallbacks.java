package com.evridex.orbtrack;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Receives the loaded orbit items (OrbitListLoader), stores them in the adapter, shows them on the
 * UI thread and hands them on to the page's callbacks.
 */
final class LoaderCallbacks implements ItemsCallback
{
    final OrbitListAdapter adapter;
    final ItemsCallback callbacks;

    LoaderCallbacks(OrbitListAdapter adapter, ItemsCallback callbacks)
    {
        this.adapter = adapter;
        this.callbacks = callbacks;
    }

    @Override
    public final void onItems(ArrayList list, boolean errorOccurred)
    {
        adapter.allItems = (OrbitSearchResult[])list.toArray(new OrbitSearchResult[0]);
        adapter.filteredItems = new ArrayList(list);
        adapter.loading = false;

        if (adapter.context instanceof Activity)
            ((Activity)adapter.context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.notifyDataSetChanged();
                }
            });
        if (callbacks != null) callbacks.onItems(list, errorOccurred);
    }
}
