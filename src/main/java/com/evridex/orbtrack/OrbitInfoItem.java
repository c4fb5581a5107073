/*
 * List item that holds a name, icon, time and one or more PassInfo entries, along with view
 * references that bindViews fills. bindViews reads entries[0] for the row's fields and skips any
 * view that is still null, so views must be assigned before binding. When there are two or more
 * entries and a list view, the entries also feed a SatelliteChildAdapter.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Calendar;

public final class OrbitInfoItem extends CheckableItem
{
	public boolean isSingle;

	public Drawable icon;

	final String name;

	final String subtitle;

	public PassInfo[] entries;

	/**
	 * Starts at Double.MAX_VALUE and is passed unchanged to the child adapter.
	 */
	public double distance = Double.MAX_VALUE;

	public Calendar time;

	public AppCompatImageView iconView;

	public TextView nameView;

	public TextView timeView;

	public TextView distanceView;

	public TextView speedView;

	public TextView elevationView;

	public TextView commentView;

	public TextView valueView;

	public LinearLayout topLayout, bottomLayout;

	public ExpandingListView listView;

	public final boolean isHeader;

	public final void bindViews(final Context context, final int headerPosition, final boolean showHeading, final boolean linkAll)
	{
		if (distanceView != null)
		{
			final float distance = entries[0].distance;
			distanceView.setText(distance == Float.MAX_VALUE ? "-" : AppUtils.getNumberString(distance));
		}

		if (speedView != null)
		{
			final float speed = entries[0].speed;
			speedView.setText(speed == Float.MAX_VALUE ? "-" : AppUtils.getNumberString(speed));
		}

		if (elevationView != null)
		{
			final float elevation = entries[0].elevation;
			elevationView.setText(elevation == Float.MAX_VALUE ? "-" : AppUtils.formatNumber(AppUtils.convertElevation(elevation), 0, true));
		}

		if (commentView != null)
		{
			final String comments = entries[0].comment;
			commentView.setText(comments != null ? comments : "-");
		}

		if (valueView != null)
		{
			valueView.setText(AppUtils.getValueText(entries[0].value));
		}

		if (iconView != null && icon != null)
		{
			iconView.setBackgroundDrawable(icon);
		}

		if (nameView != null)
		{
			nameView.setText(name);
		}

		// Nothing is shown unless time and context are both present; the time is formatted in the
		// calendar's own time zone.
		if (timeView != null && time != null && context != null)
		{
			timeView.setText(AppUtils.getDateTimeText(context, AppUtils.toTimeZone(time, time.getTimeZone()), true, true, false));
		}

		//refresh list contents
		if (listView != null && context != null && entries.length > 1)
		{
			// Reached only with two or more entries; a new adapter is built on every bind from the
			// item's distance and the caller's header position and flags.
			final SatelliteChildAdapter adapter = new SatelliteChildAdapter(context, distance, entries, headerPosition, showHeading, linkAll);
			listView.setAdapter(adapter);
		}
	}

	public OrbitInfoItem(final int _groupId, final int items)
	{
		this(_groupId, null, null, null, null, items, false);
	}

	public OrbitInfoItem(final int _groupId, final Drawable _icon, final String title, final String sub, final PropagationState tracker, final int items, final boolean header)
	{
		// The id is always Integer.MAX_VALUE; the group id comes from the argument unless a
		// tracker is given, in which case the tracker's id replaces it below.
		super(Integer.MAX_VALUE, _groupId, false, false, false, false);

		// An items value below 1 marks a single item that still gets one entry: items 0 allocates
		// 1 and items 3 allocates 3, so entries[0] always exists for bindViews.
		isSingle = items < 1;
		entries = new PassInfo[isSingle ? 1 : items];
		for (int i = 0; i < entries.length; ++i)
		{
			entries[i] = new PassInfo();
		}

		icon = _icon;
		name = title;
		subtitle = sub;
		time = AppUtils.getCalendar(null, 0L);

		iconView = null;
		nameView = null;
		timeView = null;
		distanceView = null;
		speedView = null;
		elevationView = null;
		commentView = null;
		valueView = null;
		topLayout = null;
		bottomLayout = null;

		if (tracker != null)
		{
			groupId = tracker.getId();
		}

		isHeader = header;
	}
}
