package com.evridex.orbtrack;

import java.util.Comparator;

/**
 * Orders OrbitRecordSecond by name (case-insensitive, then exact) when byName is set, then by id
 * when byId is set.
 */
final class RecordComparator implements Comparator {
    private final boolean byName;
    private final boolean byId;

    RecordComparator(boolean byName, boolean byId) {
        this.byName = byName;
        this.byId = byId;
    }

    @Override
    public int compare(Object a, Object b) {
        OrbitRecordSecond first = (OrbitRecordSecond) a;
        OrbitRecordSecond second = (OrbitRecordSecond) b;
        int result = 0;

        if (byName) {
            result = first.name.compareToIgnoreCase(second.name);
            if (result == 0) result = first.name.compareTo(second.name);
        }
        if (result == 0 && byId) result = Integer.compare(first.id, second.id);

        return result;
    }
}
