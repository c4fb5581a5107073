/*
 * Applies a spinner choice to one widget setting row. The chosen position indexes the values
 * array, the value is stored on the row at the fixed index, and it is then applied under the first
 * key of that row's table keys.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position must lie within values, or the array access throws.
        WidgetConfigActivity.settings.rows[index].spinnerValue = values[position];
        WidgetSettingsFragment.applySettingFrom(owner, context, WidgetConfigActivity.settings.tableKeys[index][0], WidgetConfigActivity.settings.rows[index].spinnerValue);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    final WidgetSettingsFragment owner;
    final byte index;
    final Float[] values;
    final Context context;

    SpinnerSelectionListener(WidgetSettingsFragment fragment, byte idx, Float[] vals, Context ctx) {
        owner = fragment;
        index = idx;
        values = vals;
        context = ctx;
    }
}
