/*
 * Reacts to a selection in a widget settings spinner, and only kind 1 acts: it stores the chosen
 * border type in the shared widget settings, applies it together with the current border colour,
 * and refreshes the fragment's views.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * A spinner of the widget settings; kind 1 is the medium widget's border type.
 */
final class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final WidgetSettingsFragment fragment;
    final SpinnerItem[] items;
    final Context context;
    final int kind;

    ItemSelectedListener(WidgetSettingsFragment fragment, SpinnerItem[] items, Context context, int kind)
    {
        this.fragment = fragment;
        this.items = items;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // With null items, or with any kind other than 1, the settings are left unchanged.
        if(items == null || kind != 1)
        {
            return;
        }

        // The item's value must be a Number and position must be a valid index into items; for
        // example, a value of 2L gives type 2.
        int type = ((Number)items[position].value).intValue();

        // updateViews selects both border spinners, so an unchanged type stops here
        if(type != WidgetConfigActivity.settings.borderType)
        {
            WidgetConfigActivity.settings.borderType = type;
            fragment.applySetting(context, "borderType", type, WidgetConfigActivity.settings.borderColor);
            fragment.updateViews();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
