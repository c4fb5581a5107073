package com.evridex.orbtrack;

import android.view.View;

/**
 * The main floating button: it opens the add-orbital menu of the orbitals page.
 */
final class FabClickListener implements View.OnClickListener
{
    final MainActivity activity;

    FabClickListener(MainActivity activity, int kind)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.refreshSelection(activity, false);
    }
}
