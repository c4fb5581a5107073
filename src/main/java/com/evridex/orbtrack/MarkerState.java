package com.evridex.orbtrack;

/**
 * A location marker's id/mode (Integer.MAX_VALUE - 1 hides its name) and whether it is drawn.
 */
final class MarkerState
{
    int mode;
    boolean enabled;
}
