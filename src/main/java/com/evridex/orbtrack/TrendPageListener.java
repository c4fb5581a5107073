package com.evridex.orbtrack;

import android.os.Bundle;

/**
 * The trend calculation of the coordinates page (page 2): its orbitals, span and inputs, and the
 * results collected so far, one PassViewHolder per time with a column per orbital.
 */
final class TrendPageListener implements TrendListener
{
    final MainActivity activity;
    final TrackedOrbital pass;
    final TrackedOrbital[] passes;
    final double rangeStart, rangeEnd;
    final Bundle params;
    PassViewHolder[] planets;

    TrendPageListener(MainActivity activity, TrackedOrbital pass, TrackedOrbital[] passes, double rangeStart, double rangeEnd, Bundle params)
    {
        this.activity = activity;
        this.pass = pass;
        this.passes = passes;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.params = params;
    }
}
