package com.evridex.orbtrack;

import java.util.ArrayList;

/**
 * Computes how orbitals look from an observer over a span of time. Parameters: [0] a Context,
 * [1] the orbitals (TrackedOrbital[] or PassData[]), [2] earlier results for the same span to reuse
 * (OrbitInfoItem[] with one item per time, or null), [3] the observer (ZonedLocation), [4] start
 * and [5] end (Julian dates) and [6] step (days). The listener gets event 1 before the first
 * orbital, then for each orbital event 4 with one PassRecord per time, and 5 when all are done or
 * 6 when cancelled. needsReset makes a running task start again from the first orbital.
 */
public final class OrbitTask extends BackgroundTask
{
    private final PassEventListener listener;
    public boolean needsReset;

    public OrbitTask(PassEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        Object[] orbitals = (Object[])params[1];
        OrbitInfoItem[] previous = (OrbitInfoItem[])params[2];
        ZonedLocation observer = (ZonedLocation)params[3];
        double start = (Double)params[4], end = (Double)params[5], step = (Double)params[6];

        post(null, 1, Integer.MAX_VALUE);
        for (int u = 0; u < orbitals.length && !isCancelled(); u++)
        {
            if (needsReset)
            {
                needsReset = false;
                u = -1;
                post(null, 1, Integer.MAX_VALUE);
                continue;
            }

            PropagationState state = getState(orbitals[u]);
            ArrayList<PassRecord> records = new ArrayList<>();
            int index = 0;

            for (double time = start; time <= end && !isCancelled(); time = Math.min(start + ++index * step, end))
            {
                OrbitInfoItem item = previous != null && index < previous.length ? previous[index] : null;
                PassRecord record;

                if (item != null && item.distance == time && u < item.entries.length)
                {
                    PassInfo info = item.entries[u];

                    record = new PassRecord();
                    record.julianDate = time;
                    record.time = item.time;
                    record.azimuth = info.azimuth;
                    record.elevation = info.elevation;
                    record.range = info.range;
                    record.illumination = info.illumination;
                    record.phase = info.phase;
                }
                else if (MathUtils.computeState(state, observer, time, true))
                {
                    record = MathUtils.computePoint(observer, state, true);
                    if (state.getId() == -2)
                        record.phase = MoonCalculator.moonPhase(record.time.getTimeInMillis());
                }
                else
                {
                    // an orbital with no position still fills its column
                    record = new PassRecord();
                    record.julianDate = time;
                    record.time = MathUtils.toCalendar(time, observer.timeZone);
                    record.azimuth = record.elevation = record.range = Float.MAX_VALUE;
                }

                records.add(record);

                // times count from start (summed steps drift); the last step is shortened to land on
                // end, and a time within a millisecond of end is the last
                if (time > end - 1.0 / AppUtils.MS_PER_DAY)
                    break;
            }

            if (!isCancelled())
                post(records, 4, u);
        }

        post(null, isCancelled() ? 6 : 5, Integer.MAX_VALUE);
        return null;
    }

    static PropagationState getState(Object orbital)
    {
        if (orbital instanceof TrackedOrbital)
        {
            PropagationState state = (PropagationState)((TrackedOrbital)orbital).pass;

            return state != null ? new PropagationState(state) : new PropagationState();
        }

        PassData data = (PassData)orbital;

        if (data.orbitalType != 1 && data.orbitalType != 2)
            return MathUtils.fromElements(data.elements);

        PropagationState state = new PropagationState();

        state.tle.id = data.norad;
        return state;
    }

    private void post(ArrayList records, int event, int index)
    {
        if (listener != null)
            listener.onEvent(records, event, index);
    }
}
