/*
 * Copies each edit of the widget settings' location-name field into the shared
 * WidgetConfigActivity.settings and saves it through WidgetSettingsFragment.applySettingFrom under
 * "locationName"; only afterTextChanged does any work.
 */
package com.evridex.orbtrack;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the location name typed into the widget settings.
 */
final class LocationNameWatcher implements TextWatcher
{
    final WidgetSettingsFragment fragment;

    LocationNameWatcher(WidgetSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s)
    {
        String text = s.toString();

        // An unchanged text is neither stored nor saved again. A null stored name counts as
        // changed, since equals(null) is false.
        if(!text.equals(WidgetConfigActivity.settings.location.name))
        {
            WidgetConfigActivity.settings.location.name = text;
            WidgetSettingsFragment.applySettingFrom(fragment, fragment.getContext(), "locationName", text);
        }
    }
}
