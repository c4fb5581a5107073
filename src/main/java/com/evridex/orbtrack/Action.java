package com.evridex.orbtrack;

/**
 * A task to run once.
 */
public interface Action extends Runnable
{
}
