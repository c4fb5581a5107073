package com.evridex.orbtrack;

import android.view.View;
import android.widget.AdapterView;

/**
 * The map's layer spinner: the chosen entry's id goes to MapFragmentHelper.onMenuSelected
 * (Integer.MAX_VALUE deselects, Integer.MAX_VALUE - 1 is "all").
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
    final IconSpinner spinner;

    SpinnerSelectListener(IconSpinner spinner)
    {
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        MapFragmentHelper.onMenuSelected((Integer)spinner.getSelectedValue(Integer.MAX_VALUE));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
        MapFragmentHelper.onMenuSelected(Integer.MAX_VALUE);
    }
}
