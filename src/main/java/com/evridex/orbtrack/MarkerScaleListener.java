package com.evridex.orbtrack;

/**
 * The marker-size bar (20..200 percent): saves the picked scale as "MapMarkerScale" and applies it
 * to the map at once.
 */
final class MarkerScaleListener implements PlayBarValueListener
{
    @Override
    public final void onValueChanged(PlayBar bar, int value, double progress)
    {
        final float scale = value / 100f;

        PrefUtils.getEditor(bar.getContext()).putFloat("MapMarkerScale", scale).apply();
        MapFragmentHelper.pendingZoom = scale;
        MapFragmentHelper.applyPendingZoom();
    }
}
