/*
 * View state for one satellite row in a pass list. bind writes the first PassInfo's azimuth,
 * elevation, range and distance, plus title, time and icon, into whichever views are set, and
 * fills passList with a child adapter over all passes when there is more than one. The constructor
 * leaves every view null and creates at least one empty PassInfo, so passes[0] exists before views
 * are attached and bind works with any subset of views.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Calendar;
import java.util.TimeZone;

public final class PassViewHolder extends CheckableItem
{
	final String title;
    final String subtitle;
    public boolean noPasses;
    public double distance;
    public Calendar time;
    public Drawable background;
	public TextView titleView, distanceView, timeView, azimuthView, elevationView, rangeView;
	public LinearLayout headerLayout, detailLayout;
	public AppCompatImageView icon;
    public PassInfo[] passes;
	public ExpandingListView passList;
    public final boolean compact;

    public final void bind(TimeZone tz, int epoch)
	{
        // Context comes from the first non-null of azimuthView, elevationView and passList; if
        // none is set, res stays null and the child list is skipped.
        Context context = azimuthView == null ? (elevationView == null ? (passList == null ? null : passList.getContext()) : elevationView.getContext())
                                                    : azimuthView.getContext();
		Resources res = context == null ? null : context.getResources();

		if(azimuthView != null)
			azimuthView.setText(passes[0].azimuth != Float.MAX_VALUE ? AppUtils.getAzimuthString(res, passes[0].azimuth, 2) : "-");

		if(elevationView != null)
			elevationView.setText(passes[0].elevation != Float.MAX_VALUE ? AppUtils.getElevationString(res, passes[0].elevation, 2) : "-");

		if(rangeView != null)
			rangeView.setText(passes[0].range == Float.MAX_VALUE ? "-" : AppUtils.formatNumber(AppUtils.getDistanceValue(passes[0].range), 0, true));

        if(icon != null && background != null)
			icon.setBackgroundDrawable(background);

        if(titleView != null) titleView.setText(title);

        if(distanceView != null)
			distanceView.setText(passes[0].distance != Float.MAX_VALUE ? AppUtils.getNumberString(passes[0].distance) : "-");

		if(timeView != null)
		{
			// With no passes the time is blanked; otherwise it is shown only when time is
			// non-null, and a null time leaves the old text.
			if(noPasses)
				timeView.setText("");
			else if(time != null)
				timeView.setText(AppUtils.getDateTimeString(timeView.getContext(), time, tz, true));
		}

        if(passList != null && context != null && passes.length > 1)
            passList.setAdapter(new SatelliteChildAdapter(context, distance, passes, epoch, false, false));
	}

	public PassViewHolder(int groupId, int i)
	{
		// Empty placeholder row: no background, titles or state, and not compact.
		this(groupId, null, null, null, null, i, false);
	}

	public PassViewHolder(int id, Drawable backgroundA, String title, String subtitle, PropagationState state, int i, boolean compact)
	{
		super(Integer.MAX_VALUE, id, false, false, false, false);
		this.compact = compact;
		background = backgroundA;
		this.title = title;
        this.subtitle = subtitle;

		distance = Double.MAX_VALUE;
        time = AppUtils.getCalendar(Double.MAX_VALUE);
        icon = null;
        titleView = null;
		distanceView = null;
        timeView = null;
		azimuthView = null;
        elevationView = null;
        rangeView = null;
        headerLayout = null;
        detailLayout = null;
        passList = null;
        // i is the pass count; zero or less sets noPasses yet still allocates one slot, e.g. i = 0
        // gives one PassInfo and i = 3 gives three.
        noPasses = i < 1;
        passes = new PassInfo[noPasses ? 1 : i];

		for(int x = 0; x < passes.length; x ++)
			passes[x] = new PassInfo();

		// With a PropagationState, groupId becomes the state's id instead of the id passed to the
		// superclass.
		if(state != null)
			groupId = state.getId();
	}
}
