/*
 * Drives PlayBar through its static advance method, through PlayBarTicker wrapping
 * PlayBarTimerTask, and through SeekClickListener. Each test checks the progress, playing flag,
 * fraction or timestamp left behind. The helper sets mode, interval, divisor and maximum in that
 * order on a fresh bar. Mode 0 is used for the stepped pass playback and mode 1 for the clock that
 * wraps at the end of a day.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayBarTest
{
    private static PlayBar bar(int mode, int interval, double divisor, int max)
    {
        PlayBar bar = new PlayBar(RuntimeEnvironment.getApplication(), null);

        bar.setMode(mode);
        bar.setInterval(interval);
        bar.setDivisor(divisor);
        bar.setMaxValue(max);
        return bar;
    }

    @Test
    public void stepsAccumulateUntilADivisorIsPassedInEitherDirection()
    {
        // 4 per step (scaled to 250 ms ticks): the third step passes 10 and leaves 2.
        PlayBar bar = bar(0, 250, 10, 100);

        assertEquals(0, PlayBar.advance(bar, true, true));
        assertEquals(0, PlayBar.advance(bar, true, true));
        // The third step brings the total to 12, which passes 10 once, so it returns 1 and leaves
        // 2. That gives a fraction of 2 / 10 = 0.2.
        assertEquals(1, PlayBar.advance(bar, true, true));
        assertEquals(0.2, bar.getProgressFraction(), 1e-9);

        // Back from 0: -12 is -2 whole divisors with 8 left over.
        PlayBar.resetProgress(bar);
        // Only the third backward call's count is checked; the first two serve to build up the
        // total of -12.
        PlayBar.advance(bar, false, true);
        PlayBar.advance(bar, false, true);
        assertEquals(-2, PlayBar.advance(bar, false, true));
        assertEquals(0.8, bar.getProgressFraction(), 1e-9);
    }

    @Test
    public void aTickPastTheEndStopsAPassPlaybackAtItsLastStep()
    {
        PlayBar bar = bar(0, 1000, 1, 10);

        // The bar starts at its maximum of 10 and is playing when the tick runs.
        bar.seekTo(10, false);
        bar.setPlaying(true);
        new PlayBarTicker(new PlayBarTimerTask(bar)).run();

        // The tick does not move past 10. It stops playback and resets the fraction to 0.
        assertEquals(10, bar.getProgress());
        assertFalse(bar.playing);
        assertEquals(0.0, bar.getProgressFraction(), 0);
    }

    @Test
    public void aTickPastTheEndOfADayStartsTheNextDay()
    {
        // Clock mode: a 1000 ms tick at the day's last millisecond.
        PlayBar bar = bar(1, 1000, 1, 86400000 - 1);

        // Puts the bar at the day's last millisecond, with 5000 ms as the base timestamp.
        bar.seekToTimestamp(86400000 - 1, 5000L);
        new PlayBarTicker(new PlayBarTimerTask(bar)).run();

        // Progress wraps to 0 and the timestamp moves a whole day, 86400000 ms, from 5000.
        assertEquals(0, bar.getProgress());
        assertEquals(5000L + 86400000L, bar.getTimestamp());
    }

    @Test
    public void fastForwardAtTheEndStaysThereAndReportsTheLastStep()
    {
        PlayBar bar = bar(0, 1000, 1, 10);
        int[] reported = {-1};

        bar.setSeekListener((playBar, value, progress) -> reported[0] = value);
        bar.seekTo(9, false);
        // The first click goes from 9 to the end at 10, and the second must not go past it.
        new SeekClickListener(bar, true).onClick(null);
        new SeekClickListener(bar, true).onClick(null);

        assertEquals(10, bar.getProgress());
        // The listener receives the last step, 10, even from the click that did not move the bar.
        assertEquals(10, reported[0]);
    }
    @Test
    public void tappingAPassBarsLabelMakesEachTickGoTenTimesAsFar()
    {
        PlayBar bar = bar(0, 1000, 1, 100);

        // The bar is given a fragment from a running activity before its label is clicked.
        bar.setFragment(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        bar.labelText.performClick();
        // With interval 1000 and divisor 1, one tick then moves 10 steps.
        new PlayBarTicker(new PlayBarTimerTask(bar)).run();

        assertEquals(10, bar.getProgress());
    }
}
