package com.evridex.orbtrack;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The orbitals chosen in a selection dialog (CheckableItem) with its activity and page, for
 * ActionCallbackHandler to save their selection once it is confirmed.
 */
final class OrbitalUpdateTask
{
    final ArrayList items;
    final Activity activity;
    final int page;

    OrbitalUpdateTask(ArrayList items, Activity activity, int page)
    {
        this.items = items;
        this.activity = activity;
        this.page = page;
    }
}
