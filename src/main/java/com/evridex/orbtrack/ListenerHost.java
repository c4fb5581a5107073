package com.evridex.orbtrack;

/**
 * The owner of an orbit detail panel.
 */
public interface ListenerHost
{
}
