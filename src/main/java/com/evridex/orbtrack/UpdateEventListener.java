package com.evridex.orbtrack;

/**
 * Events of one update step: types 1 and 5 carry a message, type 2 also the progress counts.
 */
public interface UpdateEventListener
{
    void onUpdateEvent(int type, String message, long progress, long progressTotal);
}
