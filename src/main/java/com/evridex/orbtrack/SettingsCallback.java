/*
 * Handles account and list callbacks whose owner type depends on kind.
 */
package com.evridex.orbtrack;

import android.content.SharedPreferences;

/**
 * kind decides the owner type. refresh needs a SatelliteListFragment, kind 2 an AccountListAdapter,
 * and others a SettingsCallback2 owned by a SettingsActivity.
 */
final class SettingsCallback implements Marker2, RefreshCallback, PassResultListener, Marker
{
//data
    final Object owner;
    public final int kind;

//object interface
    @Override
    public final void refresh()
    {
        // A list without a helper has nothing to cancel.
        if(((SatelliteListFragment)owner).orbitListAdapter.helper!=null)
            ((SatelliteListFragment)owner).orbitListAdapter.helper.cancel();
    }

    @Override
    public final void onResult(ApiResponse response, boolean success)
    {
        switch(kind)
        {
            // The refresh is posted to the adapter's activity so the account list is redrawn on
            // the UI thread.
            case 2:
                ((AccountListAdapter)owner).activity.runOnUiThread(new AccountsRefreshRunnable(this, 0));
                break;

            default:
                SettingsCallback2 handler = (SettingsCallback2)owner;
                SettingsActivity activity = (SettingsActivity)handler.owner;
                SharedPreferences.Editor ed;

                if(success)
                {
                    // The refresh is skipped when no account list is shown.
                    if(activity.accountsAdapter!=null)
                        activity.runOnUiThread(new AccountsRefreshRunnable(this, 1));
                }
                else
                {
                    // A failed result removes both stored credential keys; apply writes them out
                    // asynchronously.
                    ed = PrefUtils.getEditor(activity);

                    ed.remove("SpaceTrackUser");
                    ed.remove("SpaceTrackPwd");
                    ed.apply();
                }
        }
    }

//ctor
    public SettingsCallback(int theKind, Object theOwner)
    {
        kind = theKind;
        owner = theOwner;
    }
}
