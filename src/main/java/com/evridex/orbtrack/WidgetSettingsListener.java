package com.evridex.orbtrack;

/**
 * Hears when a setting of the widget being set up was written.
 */
public interface WidgetSettingsListener {
    void updateWidgets();
}
