/*
 * Timer step for a PlayBar. It moves the seek bar by the amount PlayBar.advance returns, and
 * handles overrunning the end by stopping or by wrapping to the next day. When that amount is zero
 * or negative, the bar stays put and the seek listener receives the current position plus offset,
 * together with the progress fraction.
 */
package com.evridex.orbtrack;

final class PlayBarTicker implements Runnable {



    PlayBarTicker(PlayBarTimerTask owner) {

        this.owner = owner;
    }




    @Override
    public final void run() {

        int max = this.owner.bar.seekBar.getMax();
        int current = this.owner.bar.seekBar.getProgress();
        boolean wasPlaying = this.owner.bar.playing;
        int change = PlayBar.advance(this.owner.bar, true, false);
        int newValue = current;

        if(change > 0) {

            newValue += change;
            // Example: max 1000, progress 995 and a step of 10 give 1005. Mode 0 stops the timer
            // and pins progress to 1000. Mode 1 seeks one day (86400000 ms) ahead, restores the
            // earlier playing state and restarts at 0.
            if (newValue > max) {

                switch (this.owner.bar.mode) {
                    case 0:
                        this.owner.bar.stopTimer(true);
                        newValue = max;
                        break;

                    case 1: //move one day ahead and restart from the beginning
                        this.owner.bar.seekToTimestamp(0, this.owner.bar.timestamp + 86400000L);
                        this.owner.bar.setPlaying(wasPlaying);
                        newValue = 0;
                        break;

                    default:
                        break;
                }

                // For every mode the step fraction left from the overshoot is dropped.
                PlayBar.resetProgress(this.owner.bar);
            }

            this.owner.bar.seekBar.setProgress(newValue);
        }
        else if(this.owner.bar.seekListener != null)
            this.owner.bar.seekListener.onValueChanged(this.owner.bar, current + this.owner.bar.offset, this.owner.bar.progressFraction);
    }




    final PlayBarTimerTask owner;
}
