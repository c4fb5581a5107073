/*
 * Filters the list again on each edit of the name field. Each time it reads the owner, category
 * and age spinners afresh, so a typed name is combined with their current choices.
 */
package com.evridex.orbtrack;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the filter's name field filters the list again.
 */
final class FilterTextWatcher implements TextWatcher
{
    final FilterableOrbitAdapter adapter;
    final IconSpinner countrySpinner, categorySpinner, timeSpinner;

    FilterTextWatcher(FilterableOrbitAdapter adapter, IconSpinner countrySpinner, IconSpinner categorySpinner, IconSpinner timeSpinner)
    {
        this.adapter = adapter;
        this.countrySpinner = countrySpinner;
        this.categorySpinner = categorySpinner;
        this.timeSpinner = timeSpinner;
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
        // The whole field text is passed, not only the changed span. It goes through the same
        // filter method the spinners use, so both paths give the same result.
        FilterSelectListener.filter(adapter, countrySpinner, categorySpinner, timeSpinner, text.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
