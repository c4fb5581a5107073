package com.evridex.orbtrack;

/**
 * Callback that receives a single int value when something is selected.
 */
public interface IntCallback {
    void onSelected(int value);
}
