package com.evridex.orbtrack;

/**
 * A row of the combined current page (main page 3): the next pass of one orbital, kept across page
 * rebuilds and filled in by the sun calculation.
 */
public class CombinedItem extends SatellitePass
{
    public CombinedItem(TrackedOrbital orbital)
    {
        super(orbital);
    }
}
