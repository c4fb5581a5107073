/*
 * View holder that looks up a layout's child views by resource id, passes most of them to
 * DetailViewHolder, and adds an icon layout, an optional title view and an optional
 * ExpandingListView. Each public constructor fixes the ids for one row style, and -1 marks a view
 * that style does not have.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ExpandableViewHolder extends DetailViewHolder
{
	public final LinearLayout iconLayout;

	public final TextView titleView;

	public final ExpandingListView listView;

	public ExpandableViewHolder(final View view)
	{
		this(view, R.id.detail_title, R.id.detail_value, R.id.detail_secondary, -1, -1, R.id.detail_icon_layout, R.id.detail_top_row, R.id.detail_header, R.id.detail_detail, R.id.detail_extra2, -1, -1, R.id.detail_middle_row, R.id.detail_bottom_row, R.id.detail_icon, R.id.detail_footer, -1, R.id.detail_divider, -1);
	}

	/**
	 * req is never read; this overload only selects the expanding-list style, which sets just the
	 * icon layout and the list ids.
	 */
	public ExpandableViewHolder(final View view, final Object req)
	{
		this(view, -1, -1, -1, -1, -1, R.id.expanding_icon_layout, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, R.id.expanding_list);
	}

	public ExpandableViewHolder(final View view, final int varType)
	{
		this(view, R.id.detail_title, R.id.detail_value, R.id.detail_secondary, R.id.detail_tertiary, R.id.detail_quaternary, R.id.detail_icon_layout, R.id.detail_top_row, R.id.detail_header, R.id.detail_detail, R.id.detail_extra2, R.id.detail_extra, R.id.detail_extra3, R.id.detail_middle_row, -1, -1, -1, R.id.detail_title2, -1, -1);
	}

	private ExpandableViewHolder(final View view, final int titleId, final int valueId, final int secondaryId, final int tertiaryId, final int quaternaryId, final int iconLayoutId, final int topRowId, final int headerId, final int detailId, final int extra2Id, final int extraId, final int extra3Id, final int middleRowId, final int bottomRowId, final int iconId, final int footerId, final int titleViewId, final int dividerId, final int listId)
	{
		// The superclass takes the ids in a different order from this constructor, so a new id has
		// to be matched by name in both lists, not by position.
		super(view, topRowId, headerId, titleId, detailId, valueId, extra2Id, secondaryId, extraId, tertiaryId, extra3Id, quaternaryId, middleRowId, bottomRowId, iconId, footerId, dividerId);

		this.iconLayout = (LinearLayout) view.findViewById(iconLayoutId);
		// A -1 id leaves the field null instead of calling findViewById.
		this.titleView = titleViewId > -1 ? (TextView) view.findViewById(titleViewId) : null;
		this.listView = listId > -1 ? (ExpandingListView) view.findViewById(listId) : null;
	}
}
