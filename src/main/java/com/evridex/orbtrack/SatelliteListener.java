/*
 * An interface that declares no methods, so it adds no behavior.
 */
package com.evridex.orbtrack;

public interface SatelliteListener {
}
