/*
 * Spinner listener that turns a selected position into a repeat interval for a
 * TimeIntervalPreference. The interval is offered to the change listener together with the
 * preference's current hour and minute, and then saved under valueKey.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class IntervalSelectListener implements AdapterView.OnItemSelectedListener {



    IntervalSelectListener(TimeIntervalPreference preference, Context context) {

        this.preference = preference;
        this.context = context;
    }




    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {

        // Nothing is saved without a value key, and negative positions or positions 7 and above
        // are ignored, so only the first seven entries of intervalValues can be chosen.
        if(this.preference.valueKey != null && position >= 0) {

            if(position < 7) {

                IntervalValue newValue = new IntervalValue(this.preference.getHour(), this.preference.getMinute(), TimeIntervalPreference.intervalValues[position]);

                // Stored only when the change listener accepts the new start, end and interval
                // combination.
                if (this.preference.callChangeListener(newValue))
                    this.preference.getEditor(this.context).putLong(this.preference.valueKey, TimeIntervalPreference.intervalValues[position]).apply();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        //do nothing
    }




    final TimeIntervalPreference preference;
    final Context context;
}
