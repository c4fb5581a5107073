/*
 * A mutable holder that pairs a primary and a secondary OrbitState.
 */
package com.evridex.orbtrack;

public final class PairHolder {
    public OrbitState primary;
    public OrbitState secondary;
}
