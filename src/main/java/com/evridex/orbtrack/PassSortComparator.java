/*
 * Orders PassViewHolder entries. Keys 7, 8 and 9 compare the first pass entry's elevation, azimuth
 * and time as floats; any other key compares titles with AppUtils.compareText.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

//compare satellite pass entry views by a set parameter
public final class PassSortComparator implements Comparator
{
    final int sortKey;


    public PassSortComparator(int key)
    {
        sortKey = key;
    }


    @Override
    public final int compare(Object o1, Object o2)
    {
        PassViewHolder pass1 = (PassViewHolder)o1;
        PassViewHolder pass2 = (PassViewHolder)o2;
        float key1 = 0;
        float key2 = 0;

        // The numeric keys need at least one element in passes, or the indexing throws.
        switch (sortKey)
        {
            case 7:
                key1 = pass1.passes[0].elevation;
                key2 = pass2.passes[0].elevation;
                break;

            case 8:
                key1 = pass1.passes[0].azimuth;
                key2 = pass2.passes[0].azimuth;
                break;

            case 9:
                key1 = pass1.passes[0].time;
                key2 = pass2.passes[0].time;
                break;
        }

        // Float.compare gives ascending order and places NaN after every number.
        return ((sortKey == 7) ||
                (sortKey == 8) ||
                (sortKey == 9)) ?
                Float.compare(key1, key2) : AppUtils.compareText(pass1.title, pass2.title);
    }
}
