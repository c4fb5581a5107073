package com.evridex.orbtrack;

/**
 * State carried from one step of the tracking update loop to the next.
 */
final class UpdateState
{
    Object value;
}
