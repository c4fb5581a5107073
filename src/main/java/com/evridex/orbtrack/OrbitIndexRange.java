/*
 * Turns an unordered IndexedOrbit array into a table where the orbit with index i sits at orbits[i
 * - minIdx], so a lookup by index needs no search.
 */
package com.evridex.orbtrack;

public final class OrbitIndexRange
{
    public IndexedOrbit[] orbits;

    public int minIdx;
    public int maxIdx;


    public OrbitIndexRange(IndexedOrbit[] unsorted)
    {
        //use an optimized ordered list by index
        minIdx = Integer.MAX_VALUE;
        maxIdx = 0;

        orbits = new IndexedOrbit[0];

        if (unsorted != null)
        {
            for (int x = 0; x < unsorted.length; x++)
            {
                int iVal = unsorted[x].index;

                if (iVal < minIdx)
                {
                    minIdx = iVal;
                }

                if (iVal > maxIdx)
                {
                    maxIdx = iVal;
                }
            }

            // For null or empty input, minIdx stays above maxIdx and orbits stays empty. Indexes
            // 5, 7 and 9 give length 5, with slots 6 and 8 left null, and a repeated index keeps
            // the last orbit.
            if (maxIdx >= minIdx)
            {
                orbits = new IndexedOrbit[maxIdx - minIdx + 1];

                for (int x = 0; x < unsorted.length; x++)
                {
                    orbits[unsorted[x].index - minIdx] = unsorted[x];
                }
            }
        }
    }
}
