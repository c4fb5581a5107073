/*
 * Applies finished list results to the MasterAddListActivity held by the reply target. The
 * progress view is shown first and the adapter's loading flag is cleared only after the results
 * are applied.
 */
package com.evridex.orbtrack;

import android.view.View;

import java.util.ArrayList;

final class ListUpdateRunnable implements Runnable
{
//data
    final ReplyTarget owner;
    final Holder result;

//object interface
    @Override
    public final void run()
    {
        ((MasterAddListActivity)owner.activity).progressView.setVisibility(View.VISIBLE);
        // The result's lists are passed as raw ArrayLists, so their element types are not checked
        // here.
        MasterAddListActivity.applyResults(((MasterAddListActivity)owner.activity), ((MasterAddListActivity)owner.activity).adapter, (ArrayList)result.items, (ArrayList)result.selected);
        ((MasterAddListActivity)owner.activity).adapter.loading = false;
    }

//ctor
    ListUpdateRunnable(ReplyTarget theOwner, Holder theResult)
    {
        owner = theOwner;
        result = theResult;
    }
}
