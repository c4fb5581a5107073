package com.evridex.orbtrack;

/**
 * The selection callback MasterAddListActivity gives its SatelliteAdapter: checkbox changes in the
 * add list update the activity's selected count through it (CheckedCountListener).
 */
final class AddListCheckedCallback implements AddListSelectionCallback
{
    final MasterAddListActivity activity;

    AddListCheckedCallback(MasterAddListActivity activity)
    {
        this.activity = activity;
    }
}
