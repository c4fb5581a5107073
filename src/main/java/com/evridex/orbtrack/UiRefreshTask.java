/*
 * Carries a fixed set of views, labels, zones, unit settings, a progress bar and a graph for a
 * periodic refresh of orbit details. A timer thread may not touch Android views, so each run posts
 * an OrbitInfoRefresher, built with index 0 and this task, to the host activity's UI thread, where
 * it reads these fields. All fields are final and set once in the constructor, so different
 * labels, zones or units need a new task.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.TimeZone;
import java.util.TimerTask;

/**
 * Scheduled task that runs the display refresh on the UI thread.
 *
 */
final class UiRefreshTask extends TimerTask {
    //host, text views, resources, info, labels, zones, flags, views, graph
    final PassRowsAdapter host;
    final long startTime;
    final TextView[] labelViews;
    final TextView[] valueViews;
    final boolean visible;
    final Resources resources;
    final CallbackRunnable info;
    final String timeLabel;
    final String dateLabel;
    final TimeZone zone;
    final String unitLabel;
    /**
     * Passed apart from unitLabel, so the caller must keep the flag and the unit text consistent.
     */
    final boolean metric;
    final String altitudeLabel;
    final TimeZone altitudeZone;
    final String longitudeLabel;
    final String latitudeLabel;
    final String statusLabel;
    final Graph graph;
    final LinearProgressIndicator progressBar;
    final TextView statusView;
    final View container;

    /**
     * Constructs an update task associated with a host.
     *
     * @param host Host holding the activity.
     * @param laLabels Label views.
     * @param laValues Value views.
     * @param resources Resources.
     */
    UiRefreshTask(final PassRowsAdapter host, final TextView[] laLabels,
                  final TextView[] laValues, final Resources resources,
                  final CallbackRunnable info, final String timeLabel,
                  final String dateLabel, final TimeZone zone,
                  final String unitLabel, final boolean metric,
                  final String altitudeLabel, final TimeZone altitudeZone,
                  final String longitudeLabel, final String latitudeLabel,
                  final String statusLabel, final boolean visible,
                  final View container, final long startTime,
                  final LinearProgressIndicator progressBar,
                  final TextView statusView, final Graph graph) {
        super();

        this.host = host;
        this.labelViews = laLabels;
        this.valueViews = laValues;
        this.resources = resources;
        this.info = info;
        this.timeLabel = timeLabel;
        this.dateLabel = dateLabel;
        this.zone = zone;
        this.unitLabel = unitLabel;
        this.metric = metric;
        this.altitudeLabel = altitudeLabel;
        this.altitudeZone = altitudeZone;
        this.longitudeLabel = longitudeLabel;
        this.latitudeLabel = latitudeLabel;
        this.statusLabel = statusLabel;
        this.visible = visible;
        this.container = container;
        this.startTime = startTime;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.graph = graph;
    }//constructor
    
    @Override
    public void run() {
        // host.activity must be an Activity, or this cast throws on the timer thread.
        Activity activity = (Activity) this.host.activity;
        // A new refresher is posted on each run, so runs that arrive faster than the UI thread
        // handles them queue up.
        activity.runOnUiThread(new OrbitInfoRefresher(0, this));
    }//run
}//UiRefreshTask
