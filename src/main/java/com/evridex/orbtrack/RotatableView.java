package com.evridex.orbtrack;

/**
 * Marks the target that turns with the map's heading (the compass).
 */
interface RotatableView
{
}
