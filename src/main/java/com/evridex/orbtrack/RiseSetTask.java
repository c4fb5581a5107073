package com.evridex.orbtrack;

/**
 * Finds the next rise, culmination and set of each orbital shown (MainActivity.getPassInfos())
 * within a day of the start. Parameters: [0] the observer (ZonedLocation), [1] the start (Julian
 * date). The passes, null where there is none, go to the listener in the order of the orbitals.
 * needsReset makes a running task start again from the first orbital.
 */
public final class RiseSetTask extends BackgroundTask
{
    private final RiseSetListener listener;
    public boolean needsReset;

    public RiseSetTask(RiseSetListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        ZonedLocation observer = (ZonedLocation)params[0];
        double start = (Double)params[1];
        TrackedOrbital[] orbitals = MainActivity.getPassInfos();
        SatellitePass[] passes = new SatellitePass[orbitals.length];

        for (int i = 0; i < orbitals.length && !isCancelled(); i++)
        {
            if (needsReset)
            {
                needsReset = false;
                i = -1;
                continue;
            }

            PropagationState state = (PropagationState)orbitals[i].pass;

            // the sun and the moon rise and set with their upper limb, refraction included
            passes[i] = state == null ? null : toPass(state, MathUtils.findPass(state, observer, start, start + 1.0, state.getKind() < 0 ? -0.833 : 0.0),
                    start, start + 1.0);
        }

        if (!isCancelled() && listener != null)
            listener.onResult(passes);
        return passes;
    }

    /**
     * The pass of the rise, culmination and set records: azimuths of rise and set, the azimuth
     * swept, the culmination's elevation and azimuth, for the moon its phase, and the lit
     * percentage at culmination as text. Its start was found unless it rose at start, and it ended
     * unless it set at end.
     */
    static SatellitePass toPass(PropagationState state, PassRecord[] pass, double start, double end)
    {
        if (pass == null)
            return null;

        PassRecord rise = pass[0], top = pass[1], set = pass[2];
        double travel = Math.abs(MathUtils.wrapDegrees(top.azimuth - rise.azimuth)) + Math.abs(MathUtils.wrapDegrees(set.azimuth - top.azimuth));
        boolean moon = state.getId() == OrbitalIds.MOON;

        return new SatellitePass(state.getId(), rise.azimuth, set.azimuth, travel, top.elevation, top.azimuth, top.elevation, false,
                set.julianDate < end, true, rise.julianDate > start, false, rise.time, set.time,
                AppUtils.getDurationText(set.time.getTimeInMillis() - rise.time.getTimeInMillis()), null, null, state,
                moon ? MoonCalculator.moonPhase(top.time.getTimeInMillis()) : top.illumination,
                AppUtils.getIlluminationString(top.illumination));
    }
}
