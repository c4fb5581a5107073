/*
 * Timer task that, on each run, posts a new InfoRowUpdater to the UI thread of the activity held
 * by the PassListAdapter. The task itself is handed to that updater, so every field set here is
 * available to it. The constructor stores each view, label, format, time zone and number it is
 * given and does nothing else. Scheduling, period and cancellation are left to whoever passes the
 * task to a java.util.Timer.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.TimeZone;
import java.util.TimerTask;

final class ClockUpdateTask extends TimerTask
{
    /**
     * All fields are final and set once by the constructor. The arrays and views are stored by
     * reference, not copied, so changes made through them are shared with the caller.
     */
    final Resources resources;
    final PassListAdapter viewHost;
    final PassItem controller;
    final TextView[] dayViews;
    final TextView[] weekViews;
    final String timeLabel;
    final String dateLabel;
    final TimeZone timeZone;
    final String timeFormat;
    final boolean is24Hour;
    final String dateFormat;
    final TimeZone utcZone;
    final String sunriseLabel;
    final String sunsetLabel;
    final String moonLabel;
    final View container;
    final long refreshInterval;
    final LinearProgressIndicator progressBar;
    final TextView statusView;
    final Graph chartGraph;

    /**
     * The parameter order differs from the field order: viewHost and controller come before
     * resources.
     */
    ClockUpdateTask(PassListAdapter viewHost, PassItem controller, Resources resources, TextView[] dayViews, TextView[] weekViews, String timeLabel, String dateLabel, TimeZone timeZone, String timeFormat, boolean is24Hour, String dateFormat, TimeZone utcZone, String sunriseLabel, String sunsetLabel, String moonLabel, View container, long refreshInterval, LinearProgressIndicator progressBar, TextView statusView, Graph chartGraph)
    {
        this.viewHost = viewHost;
        this.controller = controller;
        this.resources = resources;
        this.dayViews = dayViews;
        this.weekViews = weekViews;
        this.timeLabel = timeLabel;
        this.dateLabel = dateLabel;
        this.timeZone = timeZone;
        this.timeFormat = timeFormat;
        this.is24Hour = is24Hour;
        this.dateFormat = dateFormat;
        this.utcZone = utcZone;
        this.sunriseLabel = sunriseLabel;
        this.sunsetLabel = sunsetLabel;
        this.moonLabel = moonLabel;
        this.container = container;
        this.refreshInterval = refreshInterval;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.chartGraph = chartGraph;
    }

    /**
     * run executes on the Timer's background thread, but Android views may only be touched on the
     * main thread, so the work is posted with runOnUiThread. viewHost.activity must be an Activity
     * by then, or the cast throws ClassCastException. Each run creates a fresh InfoRowUpdater.
     */
    @Override
    public final void run()
    {
        ((Activity)this.viewHost.activity).runOnUiThread(new InfoRowUpdater(this));
    }
}
