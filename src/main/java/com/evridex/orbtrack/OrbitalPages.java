package com.evridex.orbtrack;

/**
 * Shows an orbital's row on a page of the orbitals group.
 */
final class OrbitalPages
{
    static void showItem(int page, int noradId)
    {
        TrackedOrbital info = page >= 0 && page < ListRegistry.passInfos.length ? ListRegistry.passInfos[page] : null;

        if (info != null)
        {
            ((SelectableListFragment)info.owner).scrollToItem(noradId);
        }
    }
}
