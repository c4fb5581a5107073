package com.evridex.orbtrack;

/**
 * Shows the loaded satellite list (on the UI thread).
 */
final class ItemsUpdatedRunnable implements Runnable
{
    final ResultCallbackWrapper owner;

    ItemsUpdatedRunnable(ResultCallbackWrapper owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.owner.notifyDataSetChanged();
    }
}
