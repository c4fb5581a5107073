package com.evridex.orbtrack;

import java.util.Comparator;

/**
 * Orders search results: by catalog id (so a repeated entry is found and merged), or by name with
 * the id breaking ties.
 */
final class SatelliteComparator implements Comparator<OrbitSearchResult>
{
    final boolean byName;

    SatelliteComparator(boolean byName)
    {
        this.byName = byName;
    }

    @Override
    public final int compare(OrbitSearchResult first, OrbitSearchResult second)
    {
        if (byName)
        {
            int result = AppUtils.compareText(first.entry.name, second.entry.name);
            if (result != 0) return result;
        }
        return Integer.compare(first.entry.id, second.entry.id);
    }
}
