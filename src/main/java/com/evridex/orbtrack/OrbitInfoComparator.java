/*
 * Orders OrbitInfoItem objects by the first entry's azimuth (key 1), elevation (key 2) or range
 * (key 3), and by name for any other key. Keys 1 to 3 need each item to have at least one entry.
 * Float.compare puts NaN after all numbers and -0.0 before 0.0.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

public final class OrbitInfoComparator implements Comparator
{
//data
    final int sortKey;

//object interface
    @Override
    public final int compare(Object o1, Object o2)
    {
        OrbitInfoItem info1 = (OrbitInfoItem)o1;
        OrbitInfoItem info2 = (OrbitInfoItem)o2;
        float a, b;

        switch(sortKey)
        {
            case 1:
                a = info1.entries[0].azimuth;
                b = info2.entries[0].azimuth;
                break;

            case 2:
                a = info1.entries[0].elevation;
                b = info2.entries[0].elevation;
                break;

            case 3:
                a = info1.entries[0].range;
                b = info2.entries[0].range;
                break;

            default:
                return AppUtils.compareText(info1.name, info2.name);
        }

        return Float.compare(a, b);
    }

//ctor
    public OrbitInfoComparator(int theKey)
    {
        sortKey = theKey;
    }
}
