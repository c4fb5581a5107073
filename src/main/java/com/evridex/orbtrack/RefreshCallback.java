package com.evridex.orbtrack;

/**
 * Refreshes a page when its data has changed.
 */
public interface RefreshCallback
{
    void refresh();
}
