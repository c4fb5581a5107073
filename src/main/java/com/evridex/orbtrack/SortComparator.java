/*
 * Comparator with a mode fixed at construction. Mode 0 orders CheckableItems by itemId. Any other
 * mode orders GroupedItems by group first, then by order within a group.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

public final class SortComparator implements Comparator
{
    public final int mode;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object otherObj)
    {
        switch (this.mode)
        {
            // The casts are unchecked, so every element compared must be of the type the mode
            // expects, or a ClassCastException is thrown.
            case 0:
                CheckableItem checkableItem = (CheckableItem) obj;
                CheckableItem otherItem = (CheckableItem) otherObj;

                return AppUtils.compare(checkableItem.itemId, otherItem.itemId);

            default:
                GroupedItem first = (GroupedItem) obj;
                GroupedItem second = (GroupedItem) otherObj;

                int firstGroup = first.group;
                int secondGroup = second.group;

                // Items in different groups compare by group alone. Order is consulted only when
                // both share a group.
                return firstGroup == secondGroup ? AppUtils.compare(first.order, second.order) : AppUtils.compare(firstGroup, secondGroup);
        }
    }

    public SortComparator(int mode)
    {
        this.mode = mode;
    }
}
