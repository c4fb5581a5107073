package com.evridex.orbtrack;

/**
 * Receives the pair picked in a time picker (hour and minute of a TimeIntervalPreference).
 */
interface IntervalPickListener
{
    void onIntervalChanged(int first, int second);
}
