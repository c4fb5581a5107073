package com.evridex.orbtrack;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * An edit of a manual input field (0 name, 1 line 1, 2 line 2) updates the hint for the cursor's
 * segment; line 1 also carries its launch year into the date input.
 */
final class TextWatcherListener implements TextWatcher
{
    final ManualOrbitalInputActivity activity;
    final int fieldIndex;

    TextWatcherListener(ManualOrbitalInputActivity activity, int fieldIndex)
    {
        this.activity = activity;
        this.fieldIndex = fieldIndex;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
        ManualOrbitalInputActivity.updateHint(activity, fieldIndex);
        if (fieldIndex == 1) activity.applyYearFromText();
    }
}
