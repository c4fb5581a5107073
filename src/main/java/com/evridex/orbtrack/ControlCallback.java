package com.evridex.orbtrack;

/**
 * Marks a holder of an activity and a map control button.
 */
interface ControlCallback
{
}
