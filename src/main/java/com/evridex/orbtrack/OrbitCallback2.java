package com.evridex.orbtrack;

/**
 * Declares no members; implementing it only marks a type.
 */
public interface OrbitCallback2
{
}
