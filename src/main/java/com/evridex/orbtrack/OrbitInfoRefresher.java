/*
 * Runnable that either refreshes a pass detail panel or reloads a master list, depending on kind.
 * For kind 0 it reads the current time once, then walks the UiRefreshTask's paired views and
 * builds each row from the pass info, with fallbacks when a time or angle is missing. It then
 * shows the progress container, percentage and bar only after the pass has begun, and moves the
 * graph's selection to the current julian date. Any other kind treats target as a ResultHandler
 * and reloads through that handler's context.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class OrbitInfoRefresher implements Runnable {



    /**
     * kind decides both the branch taken and the class target must have: UiRefreshTask for 0,
     * ResultHandler otherwise.
     */
    public OrbitInfoRefresher(int kind, Object target) {

        this.kind = kind;
        this.target = target;
    }




    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
            UiRefreshTask holder = (UiRefreshTask) this.target;
            // Every row, the progress and the graph selection share this one timestamp, so they
            // agree within a single refresh.
            Calendar date = AppUtils.getCalendar();
                // labelViews sets the row count, and valueViews must be at least as long; rows
                // past 13 get no text.
                for (int i = 0; i < holder.labelViews.length; i++) {
                    TextView txtLabel = holder.labelViews[i];
                    TextView txtValue = holder.valueViews[i];
                    String newLabel = null;
                    String newVal = null;
                    switch (i) {
                        case 0:
                            // Row 0 gives the label and the time remaining, both computed against
                            // date and the pass start and end.
                            newLabel = AppUtils.getTimeUntilLabel(holder.resources, date, holder.info.timeStart, holder.info.timeEnd);
                            newVal = AppUtils.getTimeUntilText(((UiRefreshTask) this.target).host.context, ((UiRefreshTask) this.target).resources, date, ((UiRefreshTask) this.target).info.timeStart, ((UiRefreshTask) this.target).info.timeEnd);
                            break;
                        case 1:
                            // An empty duration falls back to timeLabel; duration itself must be
                            // non-null.
                            if (!holder.info.duration.equals(""))
                                newVal = ((UiRefreshTask) this.target).info.duration;
                            else
                                newVal = ((UiRefreshTask) this.target).timeLabel;
                            break;

                        case 2:
                            newLabel = holder.dateLabel;
                            // Once the pass is in progress, rows 2 and 4 show the in-progress text
                            // instead of the start time.
                            if (holder.info.isInProgress())
                                newVal = ((UiRefreshTask) this.target).resources.getString(R.string.text_launch_status_in_progress);
                            else
                                newVal = AppUtils.getDateTimeString(((UiRefreshTask) this.target).host.context, ((UiRefreshTask) this.target).info.timeStart, ((UiRefreshTask) this.target).zone, false);
                            break;

                        case 3:
                            newLabel = holder.unitLabel;
                            newVal = AppUtils.getDateTimeString(holder.host.context, holder.info.timeEnd, holder.zone, false);
                            break;

                        case 4:
                            // Rows 4 and 5 repeat the start and end in altitudeZone and are filled
                            // only when metric is set; otherwise they keep their previous text.
                            if (holder.metric) {
                                newLabel = ((UiRefreshTask) this.target).altitudeLabel + " " + ((UiRefreshTask) this.target).dateLabel;
                                if (((UiRefreshTask) this.target).info.isInProgress())
                                    newVal = ((UiRefreshTask) this.target).resources.getString(R.string.text_launch_status_in_progress);
                                else
                                    newVal = AppUtils.getDateTimeString(((UiRefreshTask) this.target).host.context, ((UiRefreshTask) this.target).info.timeStart, ((UiRefreshTask) this.target).altitudeZone, false);
                            }
                            break;

                        case 5:
                            if (holder.metric) {
                                newLabel = ((UiRefreshTask) this.target).altitudeLabel + " " + ((UiRefreshTask) this.target).unitLabel;
                                newVal = AppUtils.getDateTimeString(((UiRefreshTask) this.target).host.context, ((UiRefreshTask) this.target).info.timeEnd, ((UiRefreshTask) this.target).altitudeZone, false);
                            }
                            break;

                        case 6:
                            // Without a start or end time, rows 6 and 7 show timeLabel instead of
                            // an azimuth.
                            newLabel = ((UiRefreshTask) this.target).longitudeLabel + " " + ((UiRefreshTask) this.target).dateLabel;
                            if (((UiRefreshTask) this.target).info.timeStart != null)
                                newVal = AppUtils.getAzimuthString(((UiRefreshTask) this.target).resources, ((UiRefreshTask) this.target).info.azStart);
                            else
                                newVal = ((UiRefreshTask) this.target).timeLabel;
                            break;

                        case 7:
                            newLabel = ((UiRefreshTask) this.target).longitudeLabel + " " + ((UiRefreshTask) this.target).unitLabel;
                            if (((UiRefreshTask) this.target).info.timeEnd != null)
                                newVal = AppUtils.getAzimuthString(((UiRefreshTask) this.target).resources, ((UiRefreshTask) this.target).info.azEnd);
                            else
                                newVal = ((UiRefreshTask) this.target).timeLabel;
                            break;

                        case 8:
                            newLabel = holder.statusLabel;
                            if (holder.info.timeEnd != null)
                                newVal = AppUtils.getDegreeString(holder.info.azTravel);
                            else
                                newVal = holder.timeLabel;
                            break;

                        case 9:
                            newLabel = holder.latitudeLabel;
                            // Double.MAX_VALUE marks a missing angle, both here and in rows 10 and
                            // 11.
                            if (holder.info.elMax != Double.MAX_VALUE)
                                newVal = AppUtils.getDegreeString(holder.info.elMax);
                            else
                                newVal = holder.timeLabel;
                            break;

                        // Indices 10 and 11 show the closest azimuth and elevation only when
                        // visible is set. Otherwise they share the fallbacks of rows 12 and
                        // 13.
                        case 10:
                        case 12:
                            // Row 12, and row 10 when visible is false, show pn or a dash when pn
                            // is null; rows 13 and 11 fall back to extraB in the same way.
                            if (holder.visible && i == 10) {
                                if (holder.info.closestAz != Double.MAX_VALUE)
                                    newVal = AppUtils.getDegreeString(holder.info.closestAz);
                                else
                                    newVal = holder.timeLabel;
                            } else
                                newVal = holder.info.pn != null ? holder.info.pn : "-";
                            break;

                        case 11:
                        case 13:
                            if (holder.visible && i == 11) {
                                if (holder.info.closestEl != Double.MAX_VALUE)
                                    newVal = AppUtils.getDegreeString(holder.info.closestEl);
                                else
                                    newVal = holder.timeLabel;
                            } else
                                newVal = AppUtils.getExtraString(holder.info.extraB);
                            break;

                        default:
                            break;
                    }

                    // A view is written only when both it and its text are non-null, so rows
                    // without text keep what they showed before. newVal goes to the labelViews
                    // entry, and newLabel with a colon goes to the valueViews entry.
                    if (txtLabel != null && newVal != null)
                        txtLabel.setText(newVal);

                    if (txtValue != null && newLabel != null)
                        txtValue.setText(newLabel + ":");
                }

                // The container is visible only when startTime is positive and date is after
                // timeStart; timeStart must be non-null whenever startTime is positive.
                if (holder.container != null)
                    holder.container.setVisibility(holder.startTime <= 0 || !date.after(holder.info.timeStart) ? View.GONE : View.VISIBLE);

                if (((UiRefreshTask) this.target).info.timeStart != null && date.after(((UiRefreshTask) this.target).info.timeStart) &&
                        ((UiRefreshTask) this.target).progressBar != null && ((UiRefreshTask) this.target).statusView != null && ((UiRefreshTask) this.target).startTime > 0) {
                    // startTime is the divisor here. With startTime 600000 and 150000 ms left
                    // before timeEnd, progress is 100 - 25 = 75; at or after timeEnd it is 100.
                    float progress = date.before(((UiRefreshTask) this.target).info.timeEnd) ?
                            100 - (((UiRefreshTask) this.target).info.timeEnd.getTimeInMillis() - date.getTimeInMillis()) / (float) ((UiRefreshTask) this.target).startTime * 100 : 100;
                    ((UiRefreshTask) this.target).progressBar.setProgress((int) progress);
                    // The bar receives progress truncated to an int, so 75.8 becomes 75, while the
                    // text is formatted from the float.
                    String percent = AppUtils.formatNumber(progress, 1, true) + "%";
                    ((UiRefreshTask) this.target).statusView.setText(percent);
                }

                if (((UiRefreshTask) this.target).graph != null)
                    ((UiRefreshTask) this.target).graph.setSelectedX(MathUtils.getJulianDate(date));
                break;

            default:
                // Any kind other than 0 loads the add list's master list again.
                ResultHandler parent = (ResultHandler) this.target;
                UpdateService.loadMasterList(parent.context);
                break;
        }
    }

    public final int kind;
    final Object target;
}
