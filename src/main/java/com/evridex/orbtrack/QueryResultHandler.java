package com.evridex.orbtrack;

/**
 * Gets the entries of a listed folder, or null entries and an error when it cannot be listed.
 */
public interface QueryResultHandler
{
    void onResult(Object[] entries, Object error);
}
