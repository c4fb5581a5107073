package com.evridex.orbtrack;

/**
 * Told which of several offered options was chosen.
 */
public interface ErrorListener
{
    void onChoice(int choice);
}
