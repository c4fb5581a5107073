/*
 * Flips the app-wide grid flag on each click, then shows the new value on the button, saves it to
 * the preferences and applies it to the map currently shown, if there is one.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;

/**
 * Toggles the map grid: the shared flag, the button, the saved "MapShowGrid" and the current map.
 */
final class GridButtonListener implements View.OnClickListener
{
    final Context context;
    final ControlButton button;

    GridButtonListener(Context context, ControlButton button)
    {
        this.context = context;
        this.button = button;
    }

    @Override
    public final void onClick(View view)
    {
        MapFragmentHelper.showGrid = !MapFragmentHelper.showGrid;
        button.setActive(MapFragmentHelper.showGrid);
        // apply() writes the preference in the background, so the click does not wait for the
        // disk.
        PrefUtils.getEditor(context).putBoolean("MapShowGrid", MapFragmentHelper.showGrid).apply();

        if(MapFragmentHelper.currentMapFragment != null)
            MapFragmentHelper.currentMapFragment.setShowGrid(MapFragmentHelper.showGrid);
    }
}
