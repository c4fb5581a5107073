/*
 * Registry that gives each name a numeric id and keeps it in two sorted lists: byName, for lookup
 * by name, and byId, for lookup by id. addedNames records new names in the order they arrived.
 * Country keys and integer ranges follow the same pattern, with a sorted list for deduplication
 * and lookup plus an append-only list in insertion order. Each insert relies on
 * AppUtils.searchSorted: a result longer than one element is treated as "absent, insert at i[1]",
 * and otherwise i[0] is the index of the match.
 */
package com.evridex.orbtrack;

import java.util.ArrayList;

public final class NameIndex {

    public boolean modified;
    public ArrayList allNames;
    ArrayList byName;
    final ArrayList byId;
    final ArrayList addedNames;
    ArrayList countryKeys;
    final ArrayList countryList;
    public final ArrayList extras;
    ArrayList rangesSorted;
    final ArrayList ranges;
    public final ArrayList exportedRanges;

    public NameIndex() {
        modified = false;
        allNames = new ArrayList(0);

        byName = new ArrayList(0);// ArrayList<OrbitRecordSecond>;
        byId = new ArrayList(0);// need to access by id;

        addedNames = new ArrayList(0);// not sorted; only additions
        countryKeys = new ArrayList(0);// sorted;
        countryList = new ArrayList(0);// append only;
        extras = new ArrayList(0);// not used internally;
        rangesSorted = new ArrayList(0);// sorted;
        ranges = new ArrayList(0);// append only;
        exportedRanges = new ArrayList(0);
    }

    /**
     * Names containing both "last" and "days", in any case, return -1 and are never stored; for
     * example "Last 30 Days" gives -1.
     */
    public final int getOrAddName(String name) {
        int id;
        final String comparable = name.toLowerCase();
        final boolean isBeyond = comparable.contains("last") && comparable.contains("days");

        if (!isBeyond) {
            final OrbitRecordSecond n = new OrbitRecordSecond(name, -1);
            int[] i;

            i = AppUtils.searchSorted(n, byName, new RecordComparator(true, false));

            if (i.length > 1) {
                // The new id is the count before the insert, so ids run 0, 1, 2 in order of first
                // addition, and a repeated name returns its existing id.
                id = n.id = byName.size();

                byName.add(i[1], n);

                addedNames.add(n);

                // The same record is also placed in byId, keeping the two sorted views in step.
                i = AppUtils.searchSorted(n, byId, new RecordComparator(false, true));

                if (i.length > 1) {
                    byId.add(i[1], n);
                }
            } else {
                id = ((OrbitRecordSecond) byName.get(i[0])).id;
            }
        } else {
            id = -1;
        }

        return id;
    }

    /**
     * An entry that the comparator finds equal to an existing one is dropped, so countryList holds
     * only first occurrences in arrival order.
     */
    public final void addEntry(CountryKey n) {
        final int[] i = AppUtils.searchSorted(n, countryKeys, new CountryKeyComparator());

        if (i.length > 1) {
            countryKeys.add(i[1], n);

            countryList.add(n);
        }
    }

    /**
     * A duplicate range, as judged by SortComparator(1), is ignored in both lists.
     */
    public final void addRange(int start, int end) {
        final GroupedItem r = new GroupedItem(start, end);
        final int[] i = AppUtils.searchSorted(r, rangesSorted, new SortComparator(1));

        if (i.length > 1) {
            rangesSorted.add(i[1], r);

            ranges.add(r);
        }
    }

    public final int findId(String name) {
        int id;

        int[] i = AppUtils.searchSorted(new OrbitRecordSecond(name, -1), byName, new RecordComparator(true, false));

        // Here a match is detected by i[0] >= 0, and any other result returns -1.
        if (i[0] >= 0) {
            id = ((OrbitRecordSecond) byName.get(i[0])).id;
        } else {
            id = -1;
        }

        return id;
    }

    /**
     * An unknown id returns an empty string instead of null.
     */
    public final String findName(int id) {
        String name;
        int[] i = AppUtils.searchSorted(new OrbitRecordSecond("", id), byId, new RecordComparator(false, true));

        if (i[0] >= 0) {
            name = ((OrbitRecordSecond) byId.get(i[0])).name;
        } else {
            name = "";
        }

        return name;
    }

    /**
     * The search is linear and case-insensitive over countryKeys, returns the country of the first
     * match, and returns an empty string when nothing matches.
     */
    public final String findValue(String name) {
        String value = "";
        final String keyValue = name.toLowerCase();

        for (int i = 0; i < countryKeys.size(); ++i) {
            if (((CountryKey) countryKeys.get(i)).name.toLowerCase().equals(keyValue)) {
                value = ((CountryKey) countryKeys.get(i)).country;

                break;
            }
        }

        return value;
    }
}
