/*
 * An empty interface that declares no methods for implementers.
 */
package com.evridex.orbtrack;

public interface CheckedItemListener
{
}
