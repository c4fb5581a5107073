/*
 * Adapts an array of ParamHolder items to an expandable list with a single time header. Each child
 * row looks up its orbital in the database by the holder's index on every bind and shows that
 * orbital's display name, reusing recycled views. The header formats the stored Julian date in the
 * app's time zone.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Shows at most one group, a header with the row's time, whose children are all items in the array, whatever
 * the group position.
 */
public class ExpandableEntryAdapter extends BaseExpandableListAdapter
{
    /**
     * Double.MAX_VALUE here hides the whole list, header and children.
     */
    private final double julianDate;
    /**
     * Kept for subclasses; nothing in this class reads it.
     */
    protected final int groupIndex;
    /**
     * Every group shares this array, so child positions index it directly.
     */
    protected final ParamHolder items[];
    private final int childLayoutId;
    private final int childTextId;
    /**
     * The icon view is always hidden and both extra views always shown for each child.
     */
    private final int childIconId;
    private final int childExtraId1, childExtraId2;
    private final LayoutInflater inflater;

//object interface
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        PassData data;
        Context context = parent.getContext();
        // The child's stored index, not its position, selects the orbital; the lookup runs on each
        // bind with no caching.
        int index = items[childPosition].index;

        data = Database.getOrbital(context, index, true);

        // A recycled view is reused as is, so every child view must come from childLayoutId with
        // all four ids present.
        if(convertView==null)
            convertView = inflater.inflate(childLayoutId, parent, false);

        TextView textView = convertView.findViewById(childTextId);
        textView.setText(data.getDisplayName());
        textView.setVisibility(View.VISIBLE);
        convertView.findViewById(childIconId).setVisibility(View.GONE);
        convertView.findViewById(childExtraId1).setVisibility(View.VISIBLE);
        convertView.findViewById(childExtraId2).setVisibility(View.VISIBLE);

        return convertView;
    }

//base class overrides
    @Override
    public final Object getChild(int groupPosition, int childPosition)
    {
        return items[childPosition];
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition)
    {
        return -1;
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        return items.length;
    }

    @Override
    public final Object getGroup(int groupPosition)
    {
        return julianDate;
    }

    @Override
    public final int getGroupCount()
    {
        // Double.MAX_VALUE means "no time". It gives zero groups, which hides the header and
        // every child.
        return julianDate!=Double.MAX_VALUE ? 1 : 0;
    }

    @Override
    public final long getGroupId(int groupPosition)
    {
        return -1;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if(convertView==null)
            convertView = inflater.inflate(R.layout.distance_header_layout, parent, false);

        TextView textView = convertView.findViewById(R.id.distanceText);
        // Both callers hand in the row's step as a Julian date (the time the entries were computed for).
        textView.setText(AppUtils.getDateTimeText(parent.getContext(), MathUtils.toCalendar(julianDate, MainActivity.getTimeZone()), true, true, false));
        convertView.findViewById(R.id.entryCheckBox).setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public final boolean hasStableIds()
    {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

//ctor
    public ExpandableEntryAdapter(Context context, double theJulianDate, ParamHolder input[], int theChildLayoutId, int theChildTextId, int theChildIconId, int theExtraId1, int theExtraId2, int theGroupIndex)
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childLayoutId = theChildLayoutId;
        childTextId = theChildTextId;
        childIconId = theChildIconId;
        childExtraId1 = theExtraId1;
        childExtraId2 = theExtraId2;
        julianDate = theJulianDate;
        items = input;
        groupIndex = theGroupIndex;
    }
}
