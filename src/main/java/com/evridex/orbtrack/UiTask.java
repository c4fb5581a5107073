package com.evridex.orbtrack;

/**
 * A page update to run on the main thread when the page's data changes.
 */
public interface UiTask
{
    void execute();
}
