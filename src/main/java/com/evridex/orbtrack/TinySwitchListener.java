/*
 * Writes the switch state into the shared static widget settings and refreshes the fragment's
 * views. It then hands the key "globalBackground" and the value to applySettingFrom.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * The tiny widget's switch: one background for the whole widget, or one per row.
 */
final class TinySwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final WidgetSettingsFragment fragment;
    final Context context;

    TinySwitchListener(WidgetSettingsFragment fragment, Context context)
    {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked)
    {
        WidgetConfigActivity.settings.globalBackground = checked;
        // Runs after the write, so the refreshed views read the new value.
        fragment.updateViews();
        WidgetSettingsFragment.applySettingFrom(fragment, context, "globalBackground", checked);
    }
}
