package com.evridex.orbtrack;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Shows the built spectrum bitmap in the colour picker (on the UI thread) and keeps it for the
 * next picker of the same size.
 */
final class BitmapLoadRunnable implements Runnable
{
    final ProgressIndicatorListener listener;
    final Bitmap bitmap;

    BitmapLoadRunnable(ProgressIndicatorListener listener, Bitmap bitmap)
    {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        ColorPickerPanel.cachedSwatch = new BitmapDrawable(listener.resources, bitmap);
        listener.owner.areaView.setBackgroundDrawable(ColorPickerPanel.cachedSwatch);
        listener.owner.areaView.setVisibility(View.VISIBLE);
        listener.indicator.setVisibility(View.GONE);
    }
}
