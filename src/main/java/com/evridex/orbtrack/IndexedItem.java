package com.evridex.orbtrack;

final class IndexedItem implements SelectionMarker {
	final BaseAdapter2 entry;
	final int index;
	final SearchFragment owner;

	IndexedItem(SearchFragment owner, BaseAdapter2 entry, int index) {
		this.owner = owner;
		this.entry = entry;
		this.index = index;
	}
}
