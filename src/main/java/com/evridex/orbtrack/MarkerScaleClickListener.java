package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;

//Reload the map marker scale setting when ready and hide the PlayBar on click
final class MarkerScaleClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        // The marker scale is only queued once the map is ready. Otherwise the click just
        // hides the bar.
        if (MapFragmentHelper.isReady())
            MapFragmentHelper.pendingZoom = PrefUtils.getFloat(context, "MapMarkerScale");

        // The bar is hidden on every click, ready or not.
        playBar.setVisibility(View.GONE);
    }

    MarkerScaleClickListener(Context context, PlayBar playBar)
    {
        this.context = context;
        this.playBar = playBar;
    }

    final Context context;
    final PlayBar playBar;
}
