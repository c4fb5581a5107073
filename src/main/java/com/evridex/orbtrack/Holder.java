package com.evridex.orbtrack;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Two results handed on together (for example the filter countries and categories, or the items
 * and their selection), or, for the file browser, the listing of a folder: onResult keeps the
 * entries in items and has the owner (the browser's adapter) redrawn on the main thread.
 */
public final class Holder implements QueryResultHandler
{
    Object owner;
    Object items;
    Object selected;

    public Holder(Object items, Object selected)
    {
        this.items = items;
        this.selected = selected;
    }

    public Holder(Object owner)
    {
        this.owner = owner;
    }

    /** The entries of a folder (null when it cannot be read); the error is null on success. */
    public final void onResult(Object[] entries, Object error)
    {
        items = entries != null ? new ArrayList(Arrays.asList(entries)) : new ArrayList();
        selected = error;
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(0, this));
    }
}
