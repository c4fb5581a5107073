/*
 * Fills a Graph with series that have already been gathered and then reveals it in place of a
 * circular progress indicator. The constructor only stores references, and run does the drawing,
 * with no thread handling of its own. The static showPass builds an elevation-over-time graph for
 * a single pass and needs no task object.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

final class GraphUpdateTask implements Runnable {

    final TrackedOrbital primary;
    final boolean hasSecondary;
    final TrackedOrbital secondary;
    final CircularProgressIndicator progress;
    final Graph graph;
    final ArrayList dates;
    final ArrayList values;
    final ArrayList secondaryValues;
    final Activity activity;

    @Override
    public final void run() {
        // Values are read when run executes, not when the task is built, so the icons follow the
        // orbitals' current values.
        final int lastValue = primary.getValue();
        // With no secondary orbital the value is 0 and the secondary reference is never touched.
        final int secondaryValue = hasSecondary ? secondary.getValue() : 0;

        progress.setVisibility(View.GONE);

        // The secondary series is passed as null whenever hasSecondary is false, even if a list
        // was supplied.
        graph.setData(dates, values, hasSecondary ? secondaryValues : null, MainActivity.getTimeZone());

        // The range spans the first to the last date, so dates must hold at least one entry.
        graph.setRange((Double) dates.get(0), (Double) dates.get(dates.size() - 1));

        // Scale is computed after data and range are set and before updateView draws with it.
        graph.calculateScale();

        graph.updateView();

        // The icon is picked from the orbital's value and type; whether the value is above zero is
        // passed on to getDrawable.
        graph.setPrimaryIcon(AppUtils.getBitmap(AppUtils.getDrawable(activity, AppUtils.getIconId(activity, lastValue, primary.getType()), lastValue > 0)));

        graph.setSecondaryIcon(hasSecondary ? AppUtils.getBitmap(AppUtils.getDrawable(activity, AppUtils.getIconId(activity, secondaryValue, secondary.getType()), secondaryValue > 0)) : null);

        // The graph is shown only after its data and both icons are in place.
        graph.setVisibility(View.VISIBLE);
    }

    /**
     * A pass panel's graph: the orbital's elevation from the pass's start to its end (the pass's
     * path when it has one). A pass without both times or an orbital leaves it empty.
     */
    static void showPass(Context context, Graph graph, SatellitePass pass) {
        if (graph == null || pass.satellite == null || pass.timeStart == null || pass.timeEnd == null) return;
        // Stored views on the pass are used as the path when present; otherwise the path is
        // computed for the current observer.
        PassRecord[] path = pass.views != null ? pass.views : CalculateService.getPath(pass.satellite, MainActivity.getObserver(), pass);
        ArrayList<Double> dates = new ArrayList<>(), values = new ArrayList<>();

        for (PassRecord point : path) {
            dates.add(point.julianDate);
            values.add(point.elevation);
        }
        // Axis and line colors follow the theme: white in the dark theme, black otherwise, with
        // the accent color as the second color.
        graph.setColors(AppSettings.isDarkTheme(context) ? Color.WHITE : Color.BLACK, AppUtils.getAttrColor(context, R.attr.colorAccent));
        graph.setTitles(context.getString(R.string.title_time), context.getString(R.string.elevation));
        graph.setUnitType((byte) 2);
        graph.setData(dates, values, null, MainActivity.getTimeZone());
        // The range runs from the first to the last path point.
        graph.setRange(dates.get(0), dates.get(dates.size() - 1));
        graph.calculateScale();
        graph.updateView();
    }

    /**
     * t is stored even when has2 is false, but run ignores it in that case.
     */
    GraphUpdateTask(TrackedOrbital p, boolean has2, TrackedOrbital t, CircularProgressIndicator pr, Graph g, ArrayList d, ArrayList v, ArrayList s, FragmentActivity a) {
        primary = p;
        hasSecondary = has2;
        secondary = t;
        progress = pr;
        graph = g;
        dates = d;
        values = v;
        secondaryValues = s;
        activity = a;
    }
}
