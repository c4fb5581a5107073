package com.evridex.orbtrack;

/**
 * One pass (page 1) or intersection (page 3) calculation of the calculator pages: its page, its
 * orbitals and the listener of its CalculateTask, which hands each result to the page on the UI
 * thread.
 */
final class TaskHolder implements ResultCallback
{
    final MainActivity context;
    final int pageIndex;
    final TrackedOrbital primaryItem, secondaryItem;
    final boolean isStation;

    TaskHolder(MainActivity context, int pageIndex, TrackedOrbital primaryItem, TrackedOrbital secondaryItem, boolean isIntersection)
    {
        this.context = context;
        this.pageIndex = pageIndex;
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
        this.isStation = isIntersection;
    }

    @Override
    public void onResult(int result, SatellitePass pass)
    {
        Runnable task;

        if (result == CalculateService.STARTED)
            task = new DetailsRefreshTask(1, this);
        else if (result == CalculateService.DONE)
            task = new ListUpdateTask(this);
        else
        {
            // the row's place in the page's list, by which its panel's lens button picks the pass
            pass.itemId = result;
            task = new DeferredCallbackTask(this, pass);
        }

        context.runOnUiThread(task);
    }
}
