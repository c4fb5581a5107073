package com.evridex.orbtrack;

import android.view.View;

/**
 * The play bar's play/pause button: a running bar stops, a stopped one runs on from where it is.
 */
final class PrimaryButtonListener implements View.OnClickListener
{
    final PlayBar bar;

    PrimaryButtonListener(PlayBar bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view)
    {
        if(bar.timer != null)
            bar.stopTimer(true);
        else
            bar.resume();
    }
}
