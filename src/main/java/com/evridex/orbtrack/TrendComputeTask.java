/*
 * Background task that samples every given PropagationState over a time window and sends each
 * finished series to a TrendPageListener on the UI thread. For each state it steps from startTime
 * to endTime. Where an earlier result matches a sample's time exactly, it reuses that result;
 * otherwise it computes the position, plus moon illumination or sun trend text where they apply.
 * Status codes drive postUpdate: 1 clears the graph, 4 delivers one series, 3 drops a cancelled
 * series, and 5 or 6 finish the run.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class TrendComputeTask extends BackgroundTask {

    private final TrendListener callback;
    public boolean running;

    public TrendComputeTask(TrendListener cc) {
        callback = cc;

        running = false;
    }

    @Override
    protected final Object doInBackground(Object[] o) {
        // running stays true only while doInBackground is working.
        running = true;

        // Expected arguments: [0] context, [1] states, [2] cached views, [3] observer, [4] start,
        // [5] end, [6] step, with the times in days.
        final double startTime = (Double) o[4];
        final double endTime = (Double) o[5];
        final double timeStep = (Double) o[6];
        final Context context = (Context) o[0];
        final ZonedLocation obs = (ZonedLocation) o[3];
        final PropagationState[] states = (PropagationState[]) o[1];
        final PassViewHolder[] views = (PassViewHolder[]) o[2];

        // The graph is cleared before any series is posted.
        postUpdate(null, 1, Integer.MAX_VALUE);

        for (int u = 0; (u < states.length) && !isCancelled(); ++u) {
            final PropagationState source = states[u];
            final boolean isSun = source.getKind() == -1;
            final boolean isMoon = source.getKind() == -2;

            final PropagationState state = new PropagationState(source);
            // vals holds one DatedSatelliteRecord per sample for this state.
            final ArrayList vals = new ArrayList(0);
            int index = 0;
            // value and text are declared outside the time loop, so a value set by one sample
            // stays for later samples that do not set it.
            double value = 0.0;
            String text = null;

            for (double time = startTime; (time <= endTime) && !isCancelled(); time = Math.min(startTime + index * timeStep, endTime)) {
                final MoonPosition futureState = new MoonPosition();

                // reuse an already calculated result when one exists for this time
                fill: {
                    // A cached result is used only when the view at this index has an entry for
                    // state u and its distance equals the time exactly.
                    if ((views != null) && (index < views.length)) {
                        final PassViewHolder view = views[index];
                        final PassInfo[] passes = view.passes;

                        if ((u < passes.length) && (time == view.distance)) {
                            final PassInfo s2 = passes[u];

                            futureState.latitude = s2.latitude;
                            futureState.longitude = s2.longitude;
                            futureState.altitude = s2.altitude;
                            futureState.speed = s2.speed;

                            value = s2.value;

                            text = s2.text;

                            break fill;
                        }
                    }

                    MathUtils.computeState(state, obs, time, true);

                    final MoonPosition m = state.position;
                    futureState.latitude = m.latitude;
                    futureState.longitude = m.longitude;
                    futureState.altitude = m.altitude;
                    // For kinds below zero, speed is the rate from the previous sample divided by
                    // the step in seconds (86400 * timeStep); the first sample has no previous one
                    // and gets 0.
                    futureState.speed = state.getKind() < 0 ? (index > 0 ? MathUtils.computeRate((MoonPosition) vals.get(index - 1), state.position) / (86400.0 * timeStep) : 0.0) : state.position.speed;

                    if (isMoon) {
                        // The phase is taken from the sample time in milliseconds and gives both
                        // the illumination percent and the phase text.
                        final double phase = MoonCalculator.moonPhase(AppUtils.toCalendar(time).getTimeInMillis());

                        value = MoonCalculator.illuminationPercent(phase);
                        text = MoonCalculator.describePhase(context, phase);
                    } else if (isSun) {
                        final PassRecord nextPoint, lastPoint;

                        // futureState was already copied from the current position, so moving
                        // state back ten seconds below does not change the stored sample.
                        lastPoint = MathUtils.computePoint(obs, state, true);

                        // state ten seconds earlier, to tell the direction of change
                        MathUtils.computeState(state, obs, time - 0.00011574074074074075, false);

                        nextPoint = MathUtils.computePoint(obs, state, true);

                        // The flag is true when the current elevation is higher than the elevation
                        // ten seconds earlier.
                        text = PrefUtils.trendDescription(context, lastPoint.elevation, lastPoint.elevation > nextPoint.elevation);
                    }
                }

                ++index;

                // The index is incremented before the add, so on the next pass index - 1 refers to
                // this record.
                vals.add(new DatedSatelliteRecord(futureState, time, value, text));

                // Times count from startTime (summed steps drift) and the last step is shortened to
                // land on endTime: start 0, end 1, step 0.3 samples 0, 0.3, 0.6, 0.9, then 1. A time
                // within a millisecond of endTime is the last.
                if (time > endTime - 1.0 / AppUtils.MS_PER_DAY) {
                    break;
                }
            }

            // A cancelled series is posted as 3, which creates no task, so partial data never
            // reaches the graph.
            postUpdate(vals, isCancelled() ? 3 : 4, u);
        }

        running = false;

        postUpdate(null, isCancelled() ? 6 : 5, Integer.MAX_VALUE);

        // The same final status is returned and posted again from onPostExecute.
        return new Integer[]{isCancelled() ? 6 : 5, Integer.MAX_VALUE};
    }

    @Override
    protected final void onPostExecute(Object r) {

        Integer[] t;
        final boolean isGood;

        t = (Integer[]) r;

        isGood = (t != null) && (t.length >= 2);

        // A missing or short result is treated as cancelled (6).
        postUpdate(null, isGood ? t[0] : 6, isGood ? t[1] : Integer.MAX_VALUE);
    }

    @Override
    protected final void onProgressUpdate(Object r) {

        // Progress values are expected as {status, index}.
        final Integer[] t = (Integer[]) r;

        postUpdate(null, t[0], t[1]);
    }

    /**
     * The callback must be a TrendPageListener; every task it builds runs through that listener's
     * activity on the UI thread.
     */
    private void postUpdate(ArrayList vals, int switchVal, int msgIndex) {

        if (callback != null) {
            Runnable task;
            final TrendPageListener c = (TrendPageListener) callback;

            task = null;

            switch (switchVal) {
                case 1:

                    task = new ClearGraphRunnable(c);

                    break;
                case 4:

                    task = new GraphDataRunnable(c, vals, msgIndex);

                    break;
                case 5:
                    // On completion, the current id and multiId are kept as the old ones and the
                    // params go to page 2; the case then falls into 6, so the main view is still
                    // shown.
                    final Bundle b = c.params;

                    if (b != null) {
                        b.putInt("idOld", b.getInt("id", Integer.MIN_VALUE));

                        b.putIntegerArrayList("multiIdOld", b.getIntegerArrayList("multiId"));

                        CalcPagerAdapter.setPageInputs(2, c.params);
                    }

                case 6:
                    task = new ShowMainRunnable(c);
            }

            if (task != null) {
                c.activity.runOnUiThread(task);
            }
        }
    }
}
