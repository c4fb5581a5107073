/*
 * Empty interface: implementing it adds no methods or behavior.
 */
package com.evridex.orbtrack;

public interface Pending
{
}
