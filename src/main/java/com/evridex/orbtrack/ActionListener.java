package com.evridex.orbtrack;

/**
 * Runs a page's action, for example reloading the pages after a change.
 */
public interface ActionListener
{
    void onAction();
}
