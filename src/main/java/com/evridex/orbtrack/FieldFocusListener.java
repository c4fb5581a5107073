/*
 * Tells the manual input activity which field index gained focus so that it can update its hint.
 * Losing focus does nothing.
 */
package com.evridex.orbtrack;

import android.view.View;

//notify the activity when a field gains focus
final class FieldFocusListener implements View.OnFocusChangeListener
{
    final ManualOrbitalInputActivity activity;
    final int fieldIndex;

    FieldFocusListener(ManualOrbitalInputActivity a, int idx)
    {
        activity = a;
        fieldIndex = idx;
    }


    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            ManualOrbitalInputActivity.updateHint(activity, fieldIndex);
        }
    }
}
