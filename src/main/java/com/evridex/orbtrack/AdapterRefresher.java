/*
 * Runnable that, when run, makes the adapter held by the given DeferredAction redraw from its
 * current data.
 */
package com.evridex.orbtrack;

final class AdapterRefresher implements Runnable
{
    final DeferredAction holder;

    AdapterRefresher(DeferredAction deferredAction)
    {
        this.holder = deferredAction;
    }

    @Override // java.lang.Runnable
    public final void run()
    {
        this.holder.adapter.notifyDataSetChanged();
    }
}
