package com.evridex.orbtrack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves a picked time interval to the preferences.
 *
 */
final class IntervalChangeListener implements IntervalPickListener {
    //preference, context
    final TimeIntervalPreference preference;
    final Context context;

    /**
     * Constructs an action listener for the preference.
     *
     * @param preference Time interval preference.
     * @param context Context.
     */
    IntervalChangeListener(final TimeIntervalPreference preference,
                           final Context context) {
        this.preference = preference;
        this.context = context;
    }//IntervalChangeListener

    @Override
    public void onIntervalChanged(final int first, final int second) {
        // The offset comes from the preference, not from the picker.
        long offset = this.preference.getOffset();
        IntervalValue current = new IntervalValue(first, second, offset);

        //validate input here
        if(this.preference.validate(current)) {
            SharedPreferences.Editor editor =
                    this.preference.getEditor(
                            this.context);

            // A null key skips that value, so either value can be left unsaved.
            if(this.preference.keyFirst != null) {
                //set first
                editor.putInt(this.preference.keyFirst,
                        first);
            }//if

            if(this.preference.keySecond != null) {
                //set second
                editor.putInt(this.preference.keySecond,
                        second);
            }//if

            //apply preference
            editor.apply();

            // The change handler runs only when the picked values or the offset differ from the
            // interval read for the target key.
            if(this.preference.target != null) {
                PreferenceTarget target = (PreferenceTarget) this.preference.target;

                //get stored interval
                IntervalValue previous = PrefUtils.getInterval(
                        (Context) target.context, (String) target.key);

                //stored value differs from current?
                if(first != previous.first || second != previous.second ||
                        offset != previous.offset) {
                    PrefUtils.handleIntervalChange((Context) target.context,
                            (String) target.key);
                }//if
            }//if
        }//if
    }//onIntervalChanged
}//IntervalChangeListener
