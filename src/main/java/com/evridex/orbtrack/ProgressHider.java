package com.evridex.orbtrack;

import android.view.View;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Hides a progress indicator; posted to the UI thread once the work it stood for is done.
 */
final class ProgressHider implements Runnable
{
    private final CircularProgressIndicator indicator;

    ProgressHider(CircularProgressIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public final void run()
    {
        indicator.setVisibility(View.GONE);
    }
}
