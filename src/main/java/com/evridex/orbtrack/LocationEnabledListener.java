package com.evridex.orbtrack;

import android.widget.CompoundButton;

/**
 * Stores the checked state in the current widget settings.
 *
 */
final class LocationEnabledListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Writes straight into the static widget settings. Nothing is saved here.
        WidgetConfigActivity.settings.location.enabled = checked;
    }//onCheckedChanged
}//LocationEnabledListener
