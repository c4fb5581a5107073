package com.evridex.orbtrack;

/**
 * A tagged object handed to a view that reports back to its owner.
 */
public interface Keyed
{
}
