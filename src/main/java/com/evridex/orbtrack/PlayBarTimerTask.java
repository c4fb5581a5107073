package com.evridex.orbtrack;

import java.util.TimerTask;

/**
 * Scheduled task that updates the play bar on the UI thread.
 *
 */
final class PlayBarTimerTask extends TimerTask {
    //play bar
    final PlayBar bar;

    /**
     * Constructs a play bar update task.
     *
     * @param bar Play bar.
     */
    PlayBarTimerTask(final PlayBar bar) {
        super();

        this.bar = bar;
    }//PlayBarTimerTask

    @Override
    public void run() {
        this.bar.fragment.runOnUiThread(new PlayBarTicker(this));
    }//run
}//PlayBarTimerTask
