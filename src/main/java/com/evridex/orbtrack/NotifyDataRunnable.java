/*
 * Tells the handler's owner, cast to IconListAdapter, that its data changed, so that bound rows
 * are redrawn.
 */
package com.evridex.orbtrack;

final class NotifyDataRunnable implements Runnable {
	final LocationHandler owner;

	NotifyDataRunnable(LocationHandler locationHandler) {
		this.owner = locationHandler;
	}

	public final void run() {
		((IconListAdapter) this.owner.owner).notifyDataSetChanged();
	}
}
