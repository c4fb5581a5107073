/*
 * Declares an empty interface with no methods.
 */
package com.evridex.orbtrack;

public interface Callback2 {
}
