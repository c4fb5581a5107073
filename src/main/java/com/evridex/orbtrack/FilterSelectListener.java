package com.evridex.orbtrack;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * A choice in one of the filter spinners (owner, category, age) filters the list again with the
 * three spinners and the name text.
 */
final class FilterSelectListener implements AdapterView.OnItemSelectedListener
{
    final FilterableOrbitAdapter adapter;
    final IconSpinner countrySpinner, categorySpinner, timeSpinner;
    final EditText nameText;

    FilterSelectListener(FilterableOrbitAdapter adapter, IconSpinner countrySpinner, IconSpinner categorySpinner, IconSpinner timeSpinner, EditText nameText)
    {
        this.adapter = adapter;
        this.countrySpinner = countrySpinner;
        this.categorySpinner = categorySpinner;
        this.timeSpinner = timeSpinner;
        this.nameText = nameText;
    }

    /**
     * Filters by the spinners' choices: the owner by its key, the category by its text, the age by
     * its day count (-1 for all); the first entry of the owner and category spinners is "all".
     */
    static void filter(FilterableOrbitAdapter adapter, IconSpinner countrySpinner, IconSpinner categorySpinner, IconSpinner timeSpinner, String text)
    {
        String all = adapter.context.getString(R.string.all);
        SpinnerItem country = (SpinnerItem)countrySpinner.getSelectedItem();
        Object category = categorySpinner.getSelectedValue(all);
        Object days = timeSpinner.getSelectedValue(-1);
        String countryKey = country == null || country.key == null ? all : country.key;

        adapter.applyFilter(days instanceof Integer ? (Integer)days : -1, System.currentTimeMillis(), countryKey, String.valueOf(category), text);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        filter(adapter, countrySpinner, categorySpinner, timeSpinner, nameText.getText().toString());
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {}
}
