package com.evridex.orbtrack;

/**
 * Told when a list has become empty.
 */
public interface EmptyListener
{
}
