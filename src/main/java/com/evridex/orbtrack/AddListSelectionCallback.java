/*
 * An interface with no methods; SatelliteAdapter keeps one as its listener field.
 */
package com.evridex.orbtrack;

public interface AddListSelectionCallback {
}
