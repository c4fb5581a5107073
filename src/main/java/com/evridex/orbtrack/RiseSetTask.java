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
        PassInfo2[] orbitals = MainActivity.getPassInfos();
        SatellitePass[] passes = new SatellitePass[orbitals.length];

        for (int i = 0; i < orbitals.length && !isCancelled(); i++)
        {
            if (needsReset)
            {
                needsReset = false;
                i = -1;
                continue;
            }

            PassState2 state = (PassState2)orbitals[i].pass;

            // the sun and the moon rise and set with their upper limb, refraction included
            passes[i] = state == null ? null : MathUtils.findPass(state, observer, start, start + 1.0, state.getKind() < 0 ? -0.833 : 0.0);
        }

        if (!isCancelled() && listener != null)
            listener.onResult(passes);
        return passes;
    }
}
