package com.evridex.orbtrack;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * The text check box of text row index of the widget settings: stored in the row's flags.
 */
final class RowTextCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final WidgetSettingsFragment fragment;
    final byte index;
    final Context context;

    RowTextCheckedListener(WidgetSettingsFragment fragment, byte index, Context context)
    {
        this.fragment = fragment;
        this.index = index;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked)
    {
        WidgetConfigActivity.settings.rows[index].checkedA = checked;
        WidgetSettingsFragment.applySettingFrom(fragment, context, WidgetConfigActivity.settings.tableKeys[index][2], WidgetConfigActivity.settings.rows[index].getFlags());
    }
}
