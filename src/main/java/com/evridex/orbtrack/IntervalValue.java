package com.evridex.orbtrack;

/**
 * A daily time (first = hour, second = minute) and a repeat interval in milliseconds (offset).
 */
final class IntervalValue
{
    final int first;
    final int second;
    final long offset;

    IntervalValue(int first, int second, long offset)
    {
        this.first = first;
        this.second = second;
        this.offset = offset;
    }
}
