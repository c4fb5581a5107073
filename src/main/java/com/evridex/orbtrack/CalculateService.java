package com.evridex.orbtrack;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pass calculations of the calculator pages and of the pass lists. Results go to the callback
 * as they are found: STARTED first, then each pass with its index, then DONE (not after a cancel).
 * Mode 0 finds the next pass of each given pass's orbital (index = its place in the list, null
 * places are skipped); mode 1 all passes of the first orbital; mode 3 the passes of the first
 * orbital in which the second comes within intersectAngle degrees of it in the sky.
 */
final class CalculateService
{
    static final int STARTED = -1, DONE = -2;
    /** Calculations running now. */
    static int instanceCount;

    private static final double WINDOW = 1.0, MINUTE = 1.0 / 1440.0;
    private static final int PATH_POINTS = 60;

    static void calculatePasses(CalculateTask task, Context context, byte mode, ArrayList<SatellitePass> passes, CallbackRunnable[] previous,
                                ZonedLocation observer, double minElevation, double intersectAngle, double start, double end, ResultCallback callback)
    {
        instanceCount++;
        try
        {
            callback.onResult(STARTED, null);

            if (previous != null)
            {
                // the same request as last time: its results are handed back as they are
                for (int i = 0; i < previous.length; i++)
                {
                    if (previous[i] != null && !previous[i].locked)
                        callback.onResult(i, previous[i]);
                }
            }
            else if (mode == 0)
            {
                for (int i = 0; i < passes.size() && !task.isCancelled(); i++)
                {
                    SatellitePass item = passes.get(i);

                    if (item != null && item.satellite != null)
                    {
                        SatellitePass pass = nextPass(task, item.satellite, observer, start, end, minElevation, start, end);

                        if (pass == null)
                        {
                            pass = new SatellitePass(item.itemId, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                                    Double.MAX_VALUE, false, false, true, false, false, null, null, "", null, null, item.satellite, 0, null);
                        }
                        if (!task.isCancelled())
                            callback.onResult(i, pass);
                    }
                }
            }
            else if (!passes.isEmpty() && passes.get(0) != null && passes.get(0).satellite != null)
            {
                PropagationState main = passes.get(0).satellite, second = passes.get(0).secondarySatellite;
                boolean intersect = mode == 3 && second != null;
                int index = 0;

                for (double time = start; time < end && !task.isCancelled(); )
                {
                    SatellitePass pass = nextPass(task, main, observer, time, end, minElevation, start, end);

                    if (pass == null)
                        break;

                    pass.views = getPath(main, observer, pass);
                    if (!intersect || setClosest(pass, second, observer, intersectAngle))
                        callback.onResult(index++, pass);

                    time = Math.max(time, pass.views[pass.views.length - 1].julianDate) + MINUTE;
                }
            }

            if (!task.isCancelled())
                callback.onResult(DONE, null);
        }
        finally
        {
            instanceCount--;
        }
    }

    /**
     * The first pass from `from` on, searched a day at a time so that a cancel is seen; null when
     * there is none before end or the task was cancelled.
     */
    static SatellitePass nextPass(BackgroundTask task, PropagationState orbital, ZonedLocation observer, double from, double end,
                                  double minElevation, double start, double fullEnd)
    {
        for (double time = from; time < end && !task.isCancelled(); time += WINDOW)
        {
            double windowEnd = Math.min(time + WINDOW, end);
            PassRecord[] records = MathUtils.findPass(orbital, observer, time, windowEnd, minElevation);

            if (records == null)
            {
                // no position at all: no later window has one either
                if (!MathUtils.computeState(new PropagationState(orbital), observer, time, false))
                    return null;
                continue;
            }
            // a pass still up at the window's end is searched again from its rise
            if (records[2].julianDate >= windowEnd && windowEnd < end)
            {
                PassRecord[] whole = MathUtils.findPass(orbital, observer, records[0].julianDate, Math.min(records[0].julianDate + WINDOW, end), minElevation);

                if (whole != null)
                    records = whole;
            }
            return RiseSetTask.toPass(orbital, records, start, fullEnd);
        }
        return null;
    }

    /** The pass's path from rise to set. */
    static PassRecord[] getPath(PropagationState orbital, ZonedLocation observer, SatellitePass pass)
    {
        PropagationState state = new PropagationState(orbital);
        double rise = MathUtils.getJulianDate(pass.timeStart), set = MathUtils.getJulianDate(pass.timeEnd);
        PassRecord[] path = new PassRecord[PATH_POINTS + 1];

        for (int i = 0; i <= PATH_POINTS; i++)
        {
            MathUtils.computeState(state, observer, rise + (set - rise) * i / PATH_POINTS, true);
            path[i] = MathUtils.computePoint(observer, state, true);
        }
        return path;
    }

    /**
     * Follows the second orbital along the pass's path (into views2) and puts the point of the
     * pass where the two are closest into closestAz/closestEl; false when they never come within
     * maxAngle degrees.
     */
    static boolean setClosest(SatellitePass pass, PropagationState orbital, ZonedLocation observer, double maxAngle)
    {
        PropagationState state = new PropagationState(orbital);
        double closest = Double.MAX_VALUE;

        pass.views2 = new PassRecord[pass.views.length];
        for (int i = 0; i < pass.views.length; i++)
        {
            PassRecord point = pass.views[i];

            if (!MathUtils.computeState(state, observer, point.julianDate, true))
                return false;
            pass.views2[i] = MathUtils.computePoint(observer, state, true);

            double angle = getSeparation(point, pass.views2[i]);

            if (angle < closest)
            {
                closest = angle;
                pass.closestAz = point.azimuth;
                pass.closestEl = point.elevation;
            }
        }
        pass.secondarySatellite = orbital;
        pass.secondarySatelliteId = orbital.getId();
        return closest <= maxAngle;
    }

    /** The angle in degrees between two directions in the observer's sky. */
    static double getSeparation(PassRecord a, PassRecord b)
    {
        double el1 = Math.toRadians(a.elevation), el2 = Math.toRadians(b.elevation), daz = Math.toRadians(a.azimuth - b.azimuth);
        double cos = Math.sin(el1) * Math.sin(el2) + Math.cos(el1) * Math.cos(el2) * Math.cos(daz);

        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
    }

    /** Refreshes the pass notifications for a new observer location. */
    static final class NotifyReceiver
    {
        static void updateNotifications(final Context context, ZonedLocation observer, boolean autoLocation, boolean force)
        {
            if (observer == null || !observer.geo.isSet())
                return;

            AppSettings.getEditor(context).putFloat("NotifyLatitude", (float)observer.geo.latitude).putFloat("NotifyLongitude", (float)observer.geo.longitude)
                    .putFloat("NotifyAltitude", (float)observer.geo.altitude).putString("NotifyZone", observer.timeZone.getID()).apply();

            final Context appContext = context.getApplicationContext();

            BackgroundTask.executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    long now = System.currentTimeMillis();

                    for (PassData orbital : Database.getSatellites(appContext))
                        NotifySettingsActivity.schedule(appContext, orbital.norad, now);
                }
            });
        }
    }
}
