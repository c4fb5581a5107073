package com.evridex.orbtrack;

import android.view.View;

/**
 * The map's "select orbital" button: flips MapFragmentHelper.mapRotated and, when there are tracks,
 * selects the first one while it is on and clears the selection when it goes off.
 */
final class SelectOrbitalClickListener implements View.OnClickListener
{
    final ControlButton button;
    final int trackCount;
    final TrackedOrbital firstTrack;

    SelectOrbitalClickListener(ControlButton button, int trackCount, TrackedOrbital firstTrack)
    {
        this.button = button;
        this.trackCount = trackCount;
        this.firstTrack = firstTrack;
    }

    @Override
    public final void onClick(View view)
    {
        MapFragmentHelper.mapRotated = !MapFragmentHelper.mapRotated;
        button.setActive(MapFragmentHelper.mapRotated);

        if(trackCount > 0 && firstTrack != null && MapFragmentHelper.currentMapFragment != null)
        {
            if(MapFragmentHelper.mapRotated)
                MapFragmentHelper.currentMapFragment.selectOrbital(firstTrack.getValue());
            else
                MapFragmentHelper.currentMapFragment.deselectCurrent();
        }
    }
}
