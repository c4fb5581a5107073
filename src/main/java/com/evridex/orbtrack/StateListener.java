package com.evridex.orbtrack;

/**
 * Marks the listener the map's marker controller tells when its display needs a refresh.
 */
interface StateListener
{
}
