/*
 * Refreshes a pass information panel from its controller. For each row index it builds a value
 * string and an optional heading, and writes them into the paired day and week text views. Rows
 * whose controller value holds the Float.MAX_VALUE or Double.MAX_VALUE sentinel show "-" or the
 * panel's fallback label. After the rows, it shows or hides the container, updates the progress
 * bar and percentage, and moves the graph's current-time marker to now. All state is read from the
 * ClockUpdateTask passed in.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class InfoRowUpdater implements Runnable {
    final ClockUpdateTask panel;

    InfoRowUpdater(ClockUpdateTask owner) {
        panel = owner;
    }

    @Override
    public final void run() {
        // Extended data gates rows 3 to 5; without it those rows show "-", and row 5 shows "-"
        // followed by the unit.
        final boolean maximized = panel.controller.hasExtendedData();
        // This unit label follows the number in rows 2, 5 and 6.
        final String label = AppUtils.getDistanceUnit(panel.resources);

        // One time snapshot serves every row, the container visibility and the progress, so they
        // all agree.
        Calendar now = AppUtils.getCalendar();

        int idx;
        // dayViews and weekViews are indexed together, so weekViews must be at least as long as
        // dayViews.
        for (idx = 0; idx < panel.dayViews.length; idx++) {
            TextView dayview = panel.dayViews[idx];
            TextView weekview = panel.weekViews[idx];

            // value goes to the first view of the row, heading to the second
            String value = "-";
            // A null heading means the week view keeps its current text.
            String heading = null;
            switch (idx) {
                case 0:
                    // Float.MAX_VALUE marks a missing value, and the row then keeps the default
                    // "-".
                    if (panel.controller.startAzimuth != Float.MAX_VALUE)
                        value = AppUtils.getAzimuthString(panel.resources, panel.controller.startAzimuth);
                    break;
                case 1:
                    if (panel.controller.azimuthTravel != Float.MAX_VALUE)
                        value = AppUtils.getDegreeString(panel.controller.azimuthTravel);
                    break;
                case 2:
                    {
                        // Row 2 always ends with a space and the unit, even when the number is
                        // missing.
                        StringBuilder builder = new StringBuilder();
                        if (panel.controller.azimuth != Float.MAX_VALUE)
                            builder.append(AppUtils.getNumberString(panel.controller.azimuth));
                        else
                            builder.append("-");
                        builder.append(" ").append(label);
                        value = builder.toString();
                    }
                    break;
                case 3:
                    if (maximized)
                        value = AppUtils.getDeltaAngleString(panel.resources, panel.controller.deltaAngle, 4);
                    break;
                case 4:
                    if (maximized)
                        value = AppUtils.getBeamWidthString(panel.resources, panel.controller.beamWidthKm, 4);
                    break;
                case 5:
                    {
                        StringBuilder builder = new StringBuilder();
                        if (maximized)
                            builder.append(AppUtils.getNumberString(panel.controller.beamWidthRangeRate));
                        else
                            builder.append("-");
                        builder.append(" ").append(label);
                        value = builder.toString();
                    }
                    break;
                case 6:
                    {
                        StringBuilder builder = new StringBuilder();
                        if (panel.controller.elevationRate != Float.MAX_VALUE)
                            builder.append(AppUtils.getNumberString(panel.controller.elevationRate));
                        else
                            builder.append("-");
                        // Row 6 is a rate: number, unit, "/" and the short seconds string.
                        builder.append(" ").append(label).append("/").append(panel.resources.getString(R.string.unit_second_short));
                        value = builder.toString();
                    }
                    break;
                case 7:
                    // Row 7 takes both heading and value from the start and end times relative to
                    // now.
                    heading = AppUtils.getTimeUntilLabel(panel.resources, now, panel.controller.timeStart, panel.controller.timeEnd);
                    value = AppUtils.getTimeUntilText(panel.viewHost.context, panel.resources, now, panel.controller.timeStart, panel.controller.timeEnd);
                    break;
                case 8:
                    // infoText must not be null; an empty text falls back to the device label.
                    if (!panel.controller.infoText.equals("")) value = panel.controller.infoText;
                    else value = panel.timeLabel;
                    break;
                case 9:
                    heading = panel.dateLabel;
                    // When hasStartText() is true the start time is replaced by the "now" string;
                    // otherwise it is formatted in panel.timeZone.
                    if (panel.controller.hasStartText()) value = panel.resources.getString(R.string.now);
                    else value = AppUtils.getDateTimeString(panel.viewHost.context, panel.controller.timeStart, panel.timeZone, false);
                    break;
                case 10:
                    heading = panel.timeFormat;
                    value = AppUtils.getDateTimeString(panel.viewHost.context, panel.controller.timeEnd, panel.timeZone, false);
                    break;
                case 11:
                    // Rows 11 and 12 repeat the start and end in utcZone only when is24Hour is
                    // set; otherwise value and heading stay null and both views are left
                    // unchanged.
                    if (panel.is24Hour) {
                        heading = panel.dateFormat + " " + panel.dateLabel;
                        if (panel.controller.hasStartText()) value = panel.resources.getString(R.string.now);
                        else value = AppUtils.getDateTimeString(panel.viewHost.context, panel.controller.timeStart, panel.utcZone, false);
                    }
                    else value = null;
                    break;
                case 12:
                    if (panel.is24Hour) {
                        heading = panel.dateFormat + " " + panel.timeFormat;
                        value = AppUtils.getDateTimeString(panel.viewHost.context, panel.controller.timeEnd, panel.utcZone, false);
                    }
                    else value = null;
                    break;
                case 13:
                    heading = panel.sunriseLabel + " " + panel.dateLabel;
                    // Rows 13 and 14 show the azimuths at start and end, and fall back to
                    // timeLabel when the matching time is null.
                    if (panel.controller.timeStart != null) value = AppUtils.getAzimuthString(panel.resources, panel.controller.azStart);
                    else value = panel.timeLabel;
                    break;
                case 14:
                    heading = panel.sunriseLabel + " " + panel.timeFormat;
                    if (panel.controller.timeEnd != null) value = AppUtils.getAzimuthString(panel.resources, panel.controller.azEnd);
                    else value = panel.timeLabel;
                    break;
                case 15:
                    heading = panel.sunsetLabel;
                    // Row 15 depends only on timeEnd being present.
                    if (panel.controller.timeEnd != null) value = AppUtils.getDegreeString(panel.controller.azTravel);
                    else value = panel.timeLabel;
                    break;
                case 16:
                    heading = panel.moonLabel;
                    // elMax uses Double.MAX_VALUE, not Float.MAX_VALUE, as its missing marker.
                    if (panel.controller.elMax != Double.MAX_VALUE) value = AppUtils.getDegreeString(panel.controller.elMax);
                    else value = panel.timeLabel;
                    break;
                case 17:
                    if (panel.controller.pn != null) value = panel.controller.pn;
                    else value = "-";
                    break;
                case 18:
                    value = AppUtils.getIlluminationString(panel.controller.illum);
                    break;
                // Any index past 18 leaves both views untouched.
                default:
                    value = null;
                    break;
            }

            // A null value or heading skips the write, so the view keeps whatever text it already
            // had.
            if (dayview != null && value != null) dayview.setText(value);
            if (weekview != null && heading != null) weekview.setText(heading + ":");
        }

        final View controllerView = panel.container;
        // The container is visible only when refreshInterval is positive and now is after
        // controller.timeStart.
        if (controllerView != null)
            controllerView.setVisibility(panel.refreshInterval > 0 && now.after(panel.controller.timeStart) ?
                                            View.VISIBLE : View.GONE);

        if (panel.refreshInterval > 0) {
            float progress = panel.controller.progressAt(now);
            // progressAt returns Float.MAX_VALUE when no progress applies, and the bar and text
            // are then left as they were.
            if (progress != Float.MAX_VALUE) {
                com.google.android.material.progressindicator.BaseProgressIndicator progressBar =
                        panel.progressBar;
                TextView textView = panel.statusView;
                if (progressBar != null && textView != null) {
                    // The bar gets the progress truncated to an int, so 37.8 sets 37, while the
                    // text formats the untruncated value followed by "%".
                    progressBar.setProgress((int) (progress));
                    textView.setText(AppUtils.formatNumber(progress, 1, true) + "%");
                }
            }
        }

        final Graph graphView = panel.chartGraph;
        // The graph is given the current time even when refreshInterval is zero or less.
        if (graphView != null) graphView.setCurrentTime(MathUtils.toTimeValue(now));
    }
}
