package com.evridex.orbtrack;

/**
 * Marks a type; a widget setup screen also hears when a widget setting was written.
 */
public interface MarkerInterface {
    default void updateWidgets() {}
}
