/*
 * Orders SortEntry objects by their value field, leaving the comparison itself to
 * AppUtils.compareValues.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

final class EntryComparator implements Comparator {
	public final int compare(Object object1, Object object2) {
		SortEntry entry1 = (SortEntry) object1, entry2 = (SortEntry) object2;
		return AppUtils.compareValues(entry1.value, entry2.value);
	}
}
