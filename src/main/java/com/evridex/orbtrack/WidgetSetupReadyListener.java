package com.evridex.orbtrack;

/**
 * Hears whether the settings of the widget being set up let setup finish.
 */
public interface WidgetSetupReadyListener
{
    void setEnabled(boolean enabled);
}
