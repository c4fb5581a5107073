package com.evridex.orbtrack;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * A switch of the widget settings; kind 1 is the medium widget's: one image colour for all, or
 * one per image.
 */
final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final int kind;
    final WidgetSettingsFragment fragment;
    final Context context;

    ToggleCheckedListener(int kind, WidgetSettingsFragment fragment, Context context)
    {
        this.kind = kind;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked)
    {
        if(kind == 1)
        {
            WidgetConfigActivity.settings.globalImage = checked;
            fragment.updateViews();
            WidgetSettingsFragment.applySettingFrom(fragment, context, "globalImage", checked);
        }
    }
}
