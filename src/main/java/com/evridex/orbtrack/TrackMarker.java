package com.evridex.orbtrack;

/**
 * Marker interface that declares no methods for implementers.
 */
public abstract interface TrackMarker {
}
