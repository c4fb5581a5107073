/*
 * Binds a time button and an interval spinner into the row's widget frame, and both read the
 * stored values through AppSettings. A picked time goes from onTimeSet to IntervalChangeListener,
 * and then the button re-reads the stored hour and minute. A spinner choice goes through
 * IntervalSelectListener to onPreferenceChange, which validates it and saves it. With no key, the
 * three keys stay null and the getters fall back to 0, 0 and the first interval.
 */
package com.evridex.orbtrack;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import java.util.Locale;

/**
 * A daily time (hour under keyFirst, minute under keySecond) and a repeat interval (under
 * valueKey, one of intervalValues). For key K the keys are K + "Hour", K + "Minute" and K + "Rate",
 * and target names K, so a new choice is applied through AppSettings.handleIntervalChange.
 */
public class TimeIntervalPreference extends CustomPreference implements TimePickerDialog.OnTimeSetListener, View.OnClickListener, Preference.OnPreferenceChangeListener
{
    static final Long[] intervalValues = {3600000L, 10800000L, 21600000L, 43200000L, 86400000L, 172800000L, 604800000L};

    String valueKey;
    String keyFirst;
    String keySecond;
    Object target;
    private Button timeButton;

    public TimeIntervalPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Not persistent, so the framework stores nothing under the key itself; the values are
        // read from and written to the three derived keys.
        setPersistent(false);
        setLayoutResource(androidx.preference.R.layout.preference_material);

        final String key = getKey();

        if(key != null)
        {
            valueKey = key + "Rate";
            keyFirst = key + "Hour";
            keySecond = key + "Minute";
            target = new PreferenceTarget(context, key);
            setOnPreferenceChangeListener(this);
        }
    }

    /**
     * An interval picked from the list (IntervalSelectListener) is checked; a new one is stored
     * and applied at once, as a new time is (IntervalChangeListener).
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        final IntervalValue value = (IntervalValue)newValue;

        // A false return vetoes the change, and nothing is stored.
        if(!validate(value))
        {
            return false;
        }
        // Only a changed interval is written and applied; picking the stored one again still
        // returns true.
        if(value.offset != getOffset())
        {
            getEditor(getContext()).putLong(valueKey, value.offset).apply();
            PrefUtils.handleIntervalChange(getContext(), getKey());
        }
        return true;
    }

    int getHour()
    {
        return keyFirst != null ? AppSettings.getInt(getContext(), keyFirst) : 0;
    }

    int getMinute()
    {
        return keySecond != null ? AppSettings.getInt(getContext(), keySecond) : 0;
    }

    long getOffset()
    {
        return valueKey != null ? AppSettings.getLong(getContext(), valueKey) : intervalValues[0];
    }

    /**
     * A valid choice is a time of day (hour 0-23, minute 0-59) with a positive interval.
     */
    boolean validate(IntervalValue value)
    {
        // For example, 23:59 with any positive interval passes, while hour 24 or an interval of 0
        // fails.
        return value.first >= 0 && value.first < 24 && value.second >= 0 && value.second < 60 && value.offset > 0;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);

        final Context context = getContext();
        final ViewGroup frame = (ViewGroup)holder.findViewById(android.R.id.widget_frame);
        final String[] labels = context.getResources().getStringArray(R.array.update_intervals);
        final Spinner spinner;
        final long offset = getOffset();

        if(frame == null)
        {
            return;
        }
        // Binding can repeat on the same holder, so earlier views are cleared first; otherwise
        // each bind would add another button and spinner.
        frame.removeAllViews();
        frame.setVisibility(View.VISIBLE);

        timeButton = new Button(context);
        // Locale.US keeps the digits ASCII whatever the device locale.
        timeButton.setText(String.format(Locale.US, "%02d:%02d", getHour(), getMinute()));
        timeButton.setOnClickListener(this);
        frame.addView(timeButton);

        spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
        // Bounded by both arrays, so a shorter label list never yields an out-of-range selection.
        // A stored value equal to intervalValues[2] selects index 2, and a value not in the list
        // leaves the spinner on its first entry.
        for(int index = 0; index < intervalValues.length && index < labels.length; index++)
        {
            if(intervalValues[index] == offset)
            {
                spinner.setSelection(index, false);
            }
        }
        spinner.setOnItemSelectedListener(new IntervalSelectListener(this, context));
        frame.addView(spinner);
    }

    @Override
    public void onClick(View view)
    {
        final Context context = getContext();

        new TimePickerDialog(context, this, getHour(), getMinute(), DateFormat.is24HourFormat(context)).show();
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute)
    {
        // The button re-reads the stored values afterwards, so it shows what was saved rather than
        // the picked time itself.
        new IntervalChangeListener(this, getContext()).onIntervalChanged(hour, minute);

        // Null until the row has been bound once.
        if(timeButton != null)
        {
            timeButton.setText(String.format(Locale.US, "%02d:%02d", getHour(), getMinute()));
        }
    }
}
