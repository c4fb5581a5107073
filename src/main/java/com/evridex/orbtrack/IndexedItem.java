package com.evridex.orbtrack;

final class IndexedItem implements SelectionMarker {
	final SearchEntry entry;
	final int index;
	final SearchFragment owner;

	IndexedItem(SearchFragment owner, SearchEntry entry, int index) {
		this.owner = owner;
		this.entry = entry;
		this.index = index;
	}
}
