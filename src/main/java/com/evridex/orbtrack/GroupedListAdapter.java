/*
 * Feeds an expandable list from a list of TileGroup objects. Each group shows its icon and title
 * in a drawer_group_item view. Each child is an entry of its group's items array, shown in a
 * drawer_child_item view. Views handed back for reuse are refilled instead of inflated again.
 * Group ids come from title hashes and child ids from positions.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public final class GroupedListAdapter extends BaseExpandableListAdapter
{
    private final LayoutInflater inflater;
    /**
     * Every element must be a TileGroup or the casts below fail. The caller's list is stored by
     * reference, so changes to it appear once the adapter is notified.
     */
    private final ArrayList groups;
    
    public GroupedListAdapter(final Context context, final ArrayList groups) {
        super();
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
    }
    
    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // Reads straight from the items array, so a child position past its length throws.
        return ((TileGroup)this.groups.get(groupPosition)).items[childPosition];
    }
    
    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Child ids are positions within their group; for example, the third child of any group
        // has id 2.
        return childPosition;
    }
    
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View inflate, final ViewGroup viewGroup) {
        // A non-null view is one passed back for reuse, so only its icon and title are rewritten.
        if (inflate == null) {
            inflate = this.inflater.inflate(R.layout.drawer_child_item, viewGroup, false);
        }
        final AppCompatImageView appCompatImageView = (AppCompatImageView)inflate.findViewById(R.id.drawer_child_icon);
        final TextView textView = (TextView)inflate.findViewById(R.id.drawer_child_title);
        final TileItem tileItem = ((TileGroup)this.groups.get(groupPosition)).items[childPosition];
        // The icon becomes the view's background rather than its image source.
        appCompatImageView.setBackgroundDrawable(tileItem.icon);
        textView.setText(tileItem.title);
        return inflate;
    }
    
    @Override
    public final int getChildrenCount(final int groupPosition) {
        return ((TileGroup)this.groups.get(groupPosition)).items.length;
    }
    
    @Override
    public final Object getGroup(final int groupPosition) {
        return this.groups.get(groupPosition);
    }
    
    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }
    
    @Override
    public final long getGroupId(final int groupPosition) {
        // The title names the group, so an expanded group is found again when the list changes.
        return ((TileGroup)this.groups.get(groupPosition)).title.hashCode();
    }
    
    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, View inflate, final ViewGroup viewGroup) {
        final TileGroup group = (TileGroup)this.groups.get(groupPosition);
        if (inflate == null) {
            inflate = this.inflater.inflate(R.layout.drawer_group_item, viewGroup, false);
        }
        final AppCompatImageView appCompatImageView = (AppCompatImageView)inflate.findViewById(R.id.drawer_group_icon);
        final TextView textView = (TextView)inflate.findViewById(R.id.drawer_group_title);
        appCompatImageView.setBackgroundDrawable(group.icon);
        textView.setText(group.title);
        return inflate;
    }
    
    @Override
    public final boolean hasStableIds() {
        // Declaring ids stable lets the list match groups through getGroupId when the data
        // changes.
        return true;
    }
    
    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Every child is selectable, so clicks on any entry reach the child click listener.
        return true;
    }
}
