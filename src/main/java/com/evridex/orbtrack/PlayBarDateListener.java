package com.evridex.orbtrack;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The picked date becomes the play bar's day (midnight in the bar's zone); the time of day stays.
 */
final class PlayBarDateListener implements DatePickerDialog.OnDateSetListener
{
    final PlayBarClickListener owner;

    PlayBarDateListener(PlayBarClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        final PlayBar bar = owner.bar;
        final Calendar date = AppUtils.toTimeZone(AppUtils.toCalendar(bar.timestamp), bar.timeZone);

        date.set(year, month, day, 0, 0, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Forced, so the listener hears of the new day at the same position.
        bar.timestamp = date.getTimeInMillis();
        bar.seekTo(bar.getProgress(), true);
    }
}
