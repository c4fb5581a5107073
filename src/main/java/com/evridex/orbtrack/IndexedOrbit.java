package com.evridex.orbtrack;

/**
 * An orbit entry with the index OrbitIndexRange files it under.
 */
public class IndexedOrbit {
    public int index;
}
