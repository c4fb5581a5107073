/*
 * Callback interface with no methods; it serves only as a type.
 */
package com.evridex.orbtrack;

public interface TrackingCallback
{
}
