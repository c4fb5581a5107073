package com.evridex.orbtrack;

/**
 * Start of the tracking update loop in seconds of elapsed real time, shared by its steps.
 */
final class StartTime
{
    long value;

    StartTime(long seconds)
    {
        value = seconds;
    }
}
