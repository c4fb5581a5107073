package com.evridex.orbtrack;

import android.widget.SeekBar;

/**
 * Tells the play bar's value listener each new position. A drag drops the step fraction and the
 * live state, and a bar that was running is stopped while it is dragged.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final PlayBar bar;
    private boolean wasRunning;

    SeekBarListener(PlayBar bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser)
        {
            PlayBar.resetProgress(bar);
            bar.setPlaying(false);
        }
        if(bar.seekListener != null)
            bar.seekListener.onValueChanged(bar, progress + bar.offset, bar.progressFraction);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        wasRunning = bar.stopTimer(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if(wasRunning)
            bar.resume();
    }
}
