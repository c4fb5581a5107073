package com.evridex.orbtrack;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Builds the spectrum bitmap off the UI thread. The callback must be a ProgressIndicatorListener whose
 * context is an Activity.
 */
public final class BitmapLoadTask extends BackgroundTask
{
	private final int width, height;
	private final TrackingCallback callback;

	@Override
	protected final Object doInBackground(Object[] args)
	{
		Bitmap bitmap = ColorPickerPanel.createSpectrumBitmap(width, height);
		ProgressIndicatorListener listener = (ProgressIndicatorListener) callback;

		//deliver the bitmap on the UI thread
		((Activity) listener.context).runOnUiThread(new BitmapLoadRunnable(listener, bitmap));

		return null;
	}

	public BitmapLoadTask(int width, int height, TrackingCallback callback) 
	{
		this.width = width;
		this.height = height;
		this.callback = callback;
	}
}
