/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.evridex.orbtrack;

public interface ListenerMarker {}
