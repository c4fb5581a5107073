package com.evridex.orbtrack;

/**
 * Tick count of the tracking update loop, shared by its steps.
 */
final class UpdateCounter
{
    int value;
}
