package com.evridex.orbtrack;

/**
 * An id range: group is the first id and order the last. SortComparator(1) orders ranges by
 * start, then by end.
 */
public final class GroupedItem {
    public final int group;
    public final int order;

    public GroupedItem(int start, int end) {
        this.group = start;
        this.order = end;
    }
}
