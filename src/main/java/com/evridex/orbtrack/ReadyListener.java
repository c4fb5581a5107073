package com.evridex.orbtrack;

/**
 * Told once the map is ready (at once when it already is).
 */
public interface ReadyListener
{
    void setup();
}
