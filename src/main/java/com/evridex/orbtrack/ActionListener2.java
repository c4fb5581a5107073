package com.evridex.orbtrack;

/**
 * Receives the pair picked in a time picker (hour and minute of a TimeIntervalPreference).
 */
interface ActionListener2
{
    void onIntervalChanged(int first, int second);
}
