package com.evridex.orbtrack;

import android.content.DialogInterface;

/**
 * OK of the "update all" prompt on the orbitals page: every orbital of the list is updated.
 */
final class UpdateAllConfirmListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    UpdateAllConfirmListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        FragmentPagerBase adapter = activity.orbitPagerAdapter;
        SelectableListFragment fragment = adapter != null ? adapter.getPageFragment(activity.pager, 0) : null;

        // With nothing selected the update takes the whole list.
        if (fragment instanceof SatelliteListFragment)
        {
            ((SatelliteListFragment)fragment).startUpdate((byte)0, true);
        }
    }
}
