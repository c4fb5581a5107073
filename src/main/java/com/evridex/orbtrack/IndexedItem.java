/*
 * A SelectionMarker that holds a search fragment, a list page adapter and an index, with no
 * behavior of its own.
 */
package com.evridex.orbtrack;

final class IndexedItem implements SelectionMarker {
	final ListPageAdapter entry;
	final int index;
	final SearchFragment owner;

	IndexedItem(SearchFragment owner, ListPageAdapter entry, int index) {
		this.owner = owner;
		this.entry = entry;
		this.index = index;
	}
}
