package com.evridex.orbtrack;

/**
 * Shows an orbital's row on a page of the current (main) group.
 */
final class CurrentPages
{
    static void showItem(int page, int noradId)
    {
        TrackedOrbital info = page >= 0 && page < FragmentHelper.passInfos.length ? FragmentHelper.passInfos[page] : null;

        if (info != null)
        {
            ((SelectableListFragment)info.owner).scrollToItem(noradId);
        }
    }
}
