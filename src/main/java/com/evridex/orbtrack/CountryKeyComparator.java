package com.evridex.orbtrack;

import java.util.Comparator;

/**
 * Orders CountryKeys by country (CountryKey.compareTo), then by name, so two names of one
 * country are both kept.
 */
final class CountryKeyComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        CountryKey first = (CountryKey) a;
        CountryKey second = (CountryKey) b;
        int result = first.compareTo(second);

        if (result == 0 && first.name != null && second.name != null) result = first.name.compareTo(second.name);
        else if (result == 0 && first.name != second.name) result = first.name == null ? -1 : 1;

        return result;
    }
}
