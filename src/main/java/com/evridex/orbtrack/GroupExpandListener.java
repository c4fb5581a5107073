package com.evridex.orbtrack;

import android.widget.ExpandableListView;

/**
 * Collapse any previously expanded group when expanding a newly selected group.
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    //main activity
    final MainActivity activity;

    GroupExpandListener(final MainActivity activity) {
        this.activity = activity;
    }//constructor

    @Override
    public void onGroupExpand(int groupPosition) {
        // expandedGroup is static, so it is shared across instances. A negative value means no
        // group is open. Expanding the group that is already open does not collapse it.
        if(MainActivity.defaultGroup >= 0 && groupPosition != MainActivity.defaultGroup) {
            this.activity.drawerList.collapseGroup(MainActivity.defaultGroup);
        }

        MainActivity.defaultGroup = groupPosition;
    }//onGroupExpand
}//GroupExpandListener
