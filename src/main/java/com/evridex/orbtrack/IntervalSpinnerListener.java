/*
 * Stores the chosen interval spinner value into the widget configuration's static settings as the
 * location time. Each item's value must be a Long or the cast fails, and a null item array makes
 * selections do nothing.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.AdapterView;

final class IntervalSpinnerListener implements AdapterView.OnItemSelectedListener
{
//data
    final SpinnerItem items[];

//object interface
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if(items!=null)
            WidgetConfigActivity.settings.location.time = (Long)items[position].value;
    }

    /**
     * Leaving selection empty keeps the last stored time.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }

//ctor
    IntervalSpinnerListener(SpinnerItem[] spinnerItems)
    {
        items = spinnerItems;
    }
}
