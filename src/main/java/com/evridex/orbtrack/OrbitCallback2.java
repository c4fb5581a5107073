package com.evridex.orbtrack;

/**
 * Marks a type; a widget setup screen also hears whether its settings let setup finish.
 */
public interface OrbitCallback2
{
    default void setEnabled(boolean enabled) {}
}
