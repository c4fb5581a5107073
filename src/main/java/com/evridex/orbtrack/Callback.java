package com.evridex.orbtrack;

/**
 * Told the map's new selection value (an orbital id; Integer.MAX_VALUE for none).
 */
public interface Callback {
    void onValueChanged(int value);
}
