package com.evridex.orbtrack;

import android.view.View;
import android.widget.CheckBox;

public class CheckableItem {
    public CheckBox checkBox;

    public int groupId;
    public int itemId;

    public final boolean multiSelect;
    public boolean expanded;
    public boolean checked;
    public boolean locked;

    public void setChecked(boolean newState) {
        checked = newState;
        View box = checkBox;
        if (box != null) {
            // The first check on a hidden box makes it visible. It is neither
            // clickable nor focusable, so it only mirrors the state. Without a box, only the field
            // changes.
            if (box.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
            }

            checkBox.setChecked(checked);
        }
    }

    public CheckableItem(int group, int item, boolean multiple, boolean isExpanded, boolean isLocked, boolean isChecked) {
        groupId = group;
        itemId = item;

        multiSelect = multiple;
        expanded = isExpanded;
        locked = isLocked;
        checked = isChecked;
    }
}
