package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * One row of the pass list (main page 3): the next pass of one orbital with its current look
 * angles. The adapter hands it the row's views on each bind, and it fills them itself.
 */
public class PassItem extends CombinedItem
{
    public ImageView statusIcon, riseIcon, setIcon, headerIcon;
    public TextView startLabel, endLabel, durationLabel, timeLabel, azimuthLabel, elevationLabel, magnitudeLabel, rangeLabel,
            dateLabel, headerLabel, noteLabel, altLabel;
    public View detailRow, progressContainer;
    /** A view whose height another view takes once laid out (HeightSyncListener). */
    public View measuredView, matchedView;
    public LinearProgressIndicator linearProgress;
    public CircularProgressIndicator circularProgress;

    public boolean visible = true, isPast, hasDetails, showing, pending;
    public final boolean showProgress;
    public final String name;
    public Drawable extraC;
    /** The current look angles and ground point; Float.MAX_VALUE while not computed. */
    public float azimuth = Float.MAX_VALUE, elevation = Float.MAX_VALUE, range = Float.MAX_VALUE,
            latitude = Float.MAX_VALUE, longitude = Float.MAX_VALUE, altitude = Float.MAX_VALUE;
    /** The pass start as a time value; Double.MAX_VALUE while no pass is known. */
    public double time = Double.MAX_VALUE;
    /** The detail panel's values: the pass's start azimuth and sweep, and the current range rate. */
    public float startAzimuth = Float.MAX_VALUE, azimuthTravel = Float.MAX_VALUE, elevationRate = Float.MAX_VALUE;
    /** Values of a pass with a second orbital; Double.MAX_VALUE while not known. */
    public double deltaAngle = Double.MAX_VALUE, beamWidthKm = Double.MAX_VALUE, beamWidthRangeRate = Double.MAX_VALUE;
    public String infoText = "";

    public PassItem(Context context, int index, TrackedOrbital pass, boolean showProgress)
    {
        super(pass);
        itemId = index;
        this.showProgress = showProgress;
        name = pass.getName();
        extraA = name;
        extraB = pass.getDescription();
        hasDetails = pass.pass != null;
        extraC = context != null ? AppUtils.getOrbitalIcon(context, MainActivity.getObserver(), groupId, pass.getType(), 0) : null;
    }

    /** While the pass runs, its start shows as "now". */
    public boolean hasStartText()
    {
        return isInProgress();
    }

    /** Only a pass with a second orbital has the values between the two. */
    public boolean hasExtendedData()
    {
        return secondarySatellite != null;
    }

    /** Whether the row is on screen; only a showing row in progress shows its progress bar. */
    public void setShowing(boolean showing)
    {
        this.showing = showing;
        if (progressContainer != null)
            progressContainer.setVisibility(showing && showProgress && isInProgress() ? View.VISIBLE : View.GONE);
    }

    /** Marks the row as waiting for its pass calculation. */
    public void setPending(boolean pending)
    {
        this.pending = pending;
        calculating = pending;
        if (circularProgress != null) circularProgress.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    /**
     * Computes the current look angles from the observer and whether the pass is over, then
     * redraws the row on the UI thread.
     */
    public void refresh(final Activity activity, MoonPosition geo)
    {
        ZonedLocation observer = MainActivity.getObserver();
        Calendar now = AppUtils.getCalendar();

        if (satellite != null && observer != null && geo != null
                && MathUtils.computeState(satellite, observer, MathUtils.getJulianDate(now), true))
        {
            azimuth = (float)satellite.azimuth;
            elevation = (float)satellite.elevation;
            range = (float)satellite.range;
            if (satellite.position != null)
            {
                latitude = (float)satellite.position.latitude;
                longitude = (float)satellite.position.longitude;
                altitude = (float)satellite.position.altitude;
            }
        }
        time = timeStart != null ? MathUtils.toTimeValue(timeStart) : Double.MAX_VALUE;
        startAzimuth = azStart != Double.MAX_VALUE ? (float)azStart : Float.MAX_VALUE;
        azimuthTravel = azTravel != Double.MAX_VALUE ? (float)azTravel : Float.MAX_VALUE;
        if (satellite != null && azimuth != Float.MAX_VALUE) elevationRate = (float)satellite.rangeRate;
        infoText = notes != null ? notes : "";
        isPast = timeEnd != null && !now.before(timeEnd);

        if (activity != null)
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshTimes(activity, MainActivity.getTimeZone());
                }
            });
    }

    /** Fills the row's views: the pass times in the zone, the look angles and the progress. */
    public void refreshTimes(Context context, TimeZone zone)
    {
        Calendar now = AppUtils.getCalendar();
        boolean known = timeStart != null && timeEnd != null;

        setText(headerLabel, name);
        if (headerIcon != null) headerIcon.setImageDrawable(extraC);
        setText(startLabel, timeStart != null ? AppUtils.getDateTimeString(context, timeStart, zone, true) : "-");
        setText(endLabel, timeEnd != null ? AppUtils.getDateTimeString(context, timeEnd, zone, true) : "-");
        setText(durationLabel, known ? AppUtils.getDurationText(timeEnd.getTimeInMillis() - timeStart.getTimeInMillis()) : "-");
        setText(dateLabel, timeStart != null ? AppUtils.formatDate(timeStart, zone) : "-");
        setText(timeLabel, context != null ? AppUtils.getTimeUntilText(context, context.getResources(), now, timeStart, timeEnd) : null);
        setText(azimuthLabel, azimuth != Float.MAX_VALUE ? AppUtils.getDegreeString(azimuth) : "-");
        setText(elevationLabel, elevation != Float.MAX_VALUE ? AppUtils.getDegreeString(elevation) : "-");
        setText(rangeLabel, range != Float.MAX_VALUE ? AppUtils.getNumberString(range) : "-");
        setText(altLabel, altitude != Float.MAX_VALUE ? AppUtils.getNumberString(altitude) : "-");
        setText(magnitudeLabel, elMax != Double.MAX_VALUE ? AppUtils.getDegreeString(elMax) : "-");
        setText(noteLabel, notes);
        if (riseIcon != null) riseIcon.setVisibility(timeStart != null ? View.VISIBLE : View.INVISIBLE);
        if (setIcon != null) setIcon.setVisibility(timeEnd != null ? View.VISIBLE : View.INVISIBLE);
        if (statusIcon != null) statusIcon.setVisibility(isInProgress() ? View.VISIBLE : View.INVISIBLE);
        if (detailRow != null) detailRow.setVisibility(hasDetails ? View.VISIBLE : View.GONE);
        if (circularProgress != null) circularProgress.setVisibility(pending || calculating ? View.VISIBLE : View.GONE);

        float progress = progressAt(now);
        if (linearProgress != null && progress != Float.MAX_VALUE) linearProgress.setProgress((int)progress);
        setShowing(showing);
    }

    private static void setText(TextView view, String text)
    {
        if (view != null && text != null) view.setText(text);
    }
}
