/*
 * Declares an empty final class with no fields or methods.
 */
package com.evridex.orbtrack;

public final class EmptyMarker { }
