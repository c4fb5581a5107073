/*
 * Stores a search result in the SatelliteAdapter and passes it on. The list and an array copy
 * replace the adapter's items and loading is cleared; then a UI update is posted and delegate, if
 * set, is called.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

final class ResultCallbackWrapper implements ItemsCallback {
    final SatelliteAdapter owner;
    final Context context;
    final ItemsCallback delegate;

    ResultCallbackWrapper(SatelliteAdapter owner, Context context, ItemsCallback delegate) {
        this.owner = owner;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public final void onItems(ArrayList items, boolean finished) {
        owner.filteredItems = items;
        // items must hold only OrbitSearchResult elements, or toArray throws ArrayStoreException.
        owner.allItems = (OrbitSearchResult[]) items.toArray(new OrbitSearchResult[0]);

        owner.loading = false;
        owner.finished = finished;

        // Without an Activity context no UI update is posted.
        if (context instanceof Activity) ((Activity) context).runOnUiThread(new ItemsUpdatedRunnable(this));
        if (delegate != null) delegate.onItems(items, finished);
    }
}
