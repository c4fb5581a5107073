package com.evridex.orbtrack;

import android.widget.CompoundButton;

/**
 * The "next pass" radio of the widget settings; the interval spinner shows only while it is on.
 */
final class NextRadioListener implements CompoundButton.OnCheckedChangeListener
{
    final WidgetSettingsFragment fragment;

    NextRadioListener(WidgetSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked)
    {
        WidgetConfigActivity.settings.location.active = checked;
        fragment.updateViews();
    }
}
