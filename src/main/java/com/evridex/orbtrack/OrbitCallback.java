/*
 * Empty marker interface with no methods to implement.
 */
package com.evridex.orbtrack;

public interface OrbitCallback {}
