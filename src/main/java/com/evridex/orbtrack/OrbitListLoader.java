package com.evridex.orbtrack;

import android.content.Context;

import java.util.ArrayList;

/**
 * Loads the items of an orbital list page in the background: the stored orbitals of the page's
 * kind (page 0 the satellites, 1 the sun, planets and stars, 2 the moon), handed to the callbacks
 * in database order. A new load cancels the one still running.
 */
final class OrbitListLoader extends BackgroundTask
{
    private final ItemsCallback callbacks;

    OrbitListLoader(LoaderCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    final void load(Context context, int mode, boolean showFooter)
    {
        cancel();
        execute(context, mode);
    }

    @Override
    protected final Object doInBackground(Object[] args)
    {
        Context context = (Context)args[0];
        int mode = (Integer)args[1];
        ArrayList items = new ArrayList(0);

        for (PassData orbital : Database.getOrbitals(context))
        {
            // Types 1 and 2 have their own pages; every other type is a satellite.
            int page = orbital.orbitalType == 1 || orbital.orbitalType == 2 ? orbital.orbitalType : 0;

            if (page == mode)
            {
                items.add(new OrbitItem(items.size(), context, orbital, orbital.selected, false));
            }
        }

        if (!isCancelled())
        {
            callbacks.onItems(items, false);
        }

        return null;
    }
}
