package com.evridex.orbtrack;

import android.widget.CompoundButton;

final class CheckedCountListener implements CompoundButton.OnCheckedChangeListener
{
    final SatelliteAdapter owner;
    final OrbitSearchResult item;

    CheckedCountListener(SatelliteAdapter owner, OrbitSearchResult item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The item's checked flag is stored even when no listener is attached.
        this.item.checked = isChecked;
        if(this.owner.listener != null)
        {
            // owner.listener must be an AddListCheckedCallback whose activity is a
            // MasterAddListActivity, or this cast throws. The count never drops below zero.
            AddListCheckedCallback checkedCallback = (AddListCheckedCallback)this.owner.listener;

            //update selected count
            if(this.item.checked)
                checkedCallback.activity.selectedCount++;
            else if(checkedCallback.activity.selectedCount > 0)
                checkedCallback.activity.selectedCount--;

            MasterAddListActivity activity = checkedCallback.activity;
            activity.updateSelectedCount(activity.selectedCount);
        }
    }
}
