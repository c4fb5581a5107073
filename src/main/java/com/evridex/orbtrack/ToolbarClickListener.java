/*
 * Flips the static flag MapFragmentHelper.showToolbars, mirrors it on the button, saves it and
 * shows or hides the three bars to match.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Toggles the map's toolbars (toolbar, play bar, layer spinner) and saves "MapShowToolbars".
 */
final class ToolbarClickListener implements View.OnClickListener
{
    final ControlButton button;
    final Context context;
    final LinearLayout toolbar;
    final PlayBar playBar;
    final IconSpinner layerSpinner;

    ToolbarClickListener(ControlButton button, Context context, LinearLayout toolbar, PlayBar playBar, IconSpinner layerSpinner)
    {
        this.button = button;
        this.context = context;
        this.toolbar = toolbar;
        this.playBar = playBar;
        this.layerSpinner = layerSpinner;
    }

    @Override
    public final void onClick(View view)
    {
        MapFragmentHelper.showToolbars = !MapFragmentHelper.showToolbars;
        button.setActive(MapFragmentHelper.showToolbars);
        // apply() writes in the background; the static flag already holds the new state.
        PrefUtils.getEditor(context).putBoolean("MapShowToolbars", MapFragmentHelper.showToolbars).apply();

        final int visibility = MapFragmentHelper.showToolbars ? View.VISIBLE : View.GONE;

        // Any of the three views may be null and is skipped, while the others still follow the
        // flag. GONE, not INVISIBLE, so hidden bars take no space.
        for(View toolView : new View[]{toolbar, playBar, layerSpinner})
            if(toolView != null)
                toolView.setVisibility(visibility);
    }
}
