/*
 * Holds a picked hour and minute and shows them as two-digit HH:MM text. The constructor starts at
 * the current local time, and each touch-down opens a picker seeded with the held values, whose
 * result comes back through onTimeSet to setTime.
 */
package com.evridex.orbtrack;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Calendar;

/**
 * Read-only time field, the sibling of DateInputView: a touch opens a time picker.
 */
public class TimeInputView extends AppCompatEditText implements TimePickerDialog.OnTimeSetListener
{
    private int hour, minute;

    public TimeInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Calendar now = Calendar.getInstance();

        setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        setCursorVisible(false);
        // Not focusable, so no keyboard can edit the text; only setTime changes it.
        setFocusable(false);
    }

    public final int getHour()
    {
        return hour;
    }

    public final int getMinute()
    {
        return minute;
    }

    public final void setTime(int hour, int minute)
    {
        this.hour = hour;
        this.minute = minute;
        // A new time clears any error shown for an earlier value.
        setError(null);
        setText(String.format(java.util.Locale.getDefault(), "%02d:%02d", hour, minute));
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute)
    {
        setTime(hourOfDay, minute);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            performClick();
            new TimePickerDialog(getContext(), this, hour, minute, DateFormat.is24HourFormat(getContext())).show();
        }
        // Every event is consumed, but only ACTION_DOWN acts, so one tap opens one picker.
        return true;
    }

    @Override
    public final boolean performClick()
    {
        return super.performClick();
    }
}
