package com.evridex.orbtrack;

/**
 * Marker interface that declares no methods.
 */
public interface Tagged {
}
