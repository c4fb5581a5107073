/*
 * Declares an interface with no methods, so implementing it only tags a type.
 */
package com.evridex.orbtrack;

public interface Listener {
}
