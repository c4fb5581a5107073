/*
 * Steps the play bar back or forward by one advance amount and pauses playback. When the step
 * would pass either end, the bar is snapped to that end, its fraction is reset and the seek
 * listener is told the new position. Otherwise it just moves the seek bar.
 */
package com.evridex.orbtrack;

import android.view.View;

final class SeekClickListener implements View.OnClickListener
{
//data
    final PlayBar bar;
    final boolean forward;

//object interface
    @Override
    public final void onClick(View view)
    {
        int amount, adv, progress = bar.seekBar.getMax(), curProgress = bar.seekBar.getProgress();
        boolean limit = false;

        // The advance amount is taken before the bounds check, so a step can overshoot the
        // maximum.
        adv = PlayBar.advance(bar, forward, true);

        //advance only if not already at the end
        if(forward ? curProgress<progress : curProgress>0)
            curProgress += adv;

        // The fraction counts toward the limit: at progress 99 of 100 with fraction 0.5, an
        // advance of 1 gives 100.5, which snaps to 100.
        if(forward ? (double)curProgress+bar.progressFraction>=(double)progress : (double)curProgress+bar.progressFraction<=0.0)
            limit = true;

        if(limit)
        {
            amount = (forward ? progress : 0);
            adv = 0;

            PlayBar.resetProgress(bar);
        }
        else
            amount = curProgress;

        // Only an end snap forces adv to 0 here, so in-range steps with a non-zero advance do not
        // call the seek listener.
        if(adv==0 && bar.seekListener!=null)
            bar.seekListener.onValueChanged(bar, bar.offset+amount, bar.progressFraction);

        PlayBar.replay(bar);

        bar.seekBar.setProgress(amount);
        bar.setPlaying(false);
    }

//ctor
    SeekClickListener(PlayBar theBar, boolean isForward)
    {
        bar = theBar;
        forward = isForward;
    }
}
