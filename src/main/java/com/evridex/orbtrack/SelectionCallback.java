package com.evridex.orbtrack;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Two callbacks sharing one shape. As ValueCallback (owner an LocationListAdapter, views the row's
 * value views, row the LocationRow) it shows a resolved address in the row. As ItemsCallback (owner
 * an UpdateProgressReceiver) it shows the count of the loaded items that are already checked and
 * sets up the filter over them.
 */
final class SelectionCallback implements ItemsCallback, ValueCallback
{
    final Object owner;
    final Object views;
    final Object row;

    SelectionCallback(Object owner, Object views, Object row)
    {
        this.owner = owner;
        this.views = views;
        this.row = row;
    }

    @Override
    public final void onValue(int code, String name)
    {
        Object context = ((LocationListAdapter)owner).context;
        if (context instanceof Activity) ((Activity)context).runOnUiThread(new DisplayNameUpdater(this, code, name));
    }

    @Override
    public final void onItems(ArrayList list, boolean errorOccurred)
    {
        final MasterAddListActivity activity = ((UpdateProgressReceiver)owner).activity;
        int count = 0;

        for (Object item : list)
            if (((CheckableItem)item).checked) count++;

        final int checkedCount = count;
        final Holder filters = activity.adapter.collectFilters();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                activity.selectedCount = checkedCount;
                activity.updateSelectedCount(checkedCount);
                activity.showFilters(filters);
            }
        });
    }
}
