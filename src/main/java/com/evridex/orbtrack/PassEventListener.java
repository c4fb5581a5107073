package com.evridex.orbtrack;

import java.util.ArrayList;

/**
 * Receives the events of a position calculation (OrbitTask): 1 started, 4 the results of one
 * orbital, 5 done, 6 cancelled.
 */
public interface PassEventListener
{
    void onEvent(ArrayList entries, int eventType, int index);
}
