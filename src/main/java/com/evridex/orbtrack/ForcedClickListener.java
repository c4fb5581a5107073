/*
 * A dialog click listener that calls startUpdate((byte)0, true) on its SatelliteListFragment,
 * whichever button was pressed.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

final class ForcedClickListener implements DialogInterface.OnClickListener
{
    final SatelliteListFragment owner;
    
    ForcedClickListener(final SatelliteListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.owner.startUpdate((byte)0, true);
    }
}
