/*
 * Refreshes calculation page 0 with the total pass count and a title built from the callback's
 * range, then refreshes the activity's menu and floating button. The title names the pass only
 * when there is exactly one.
 */
package com.evridex.orbtrack;

final class RefreshRunnable implements Runnable {
	final PassLoadCallback owner;

	RefreshRunnable(PassLoadCallback callback) {
		this.owner = callback;
	}

	public final synchronized void run() {
		int totalPasses = this.owner.passes.length;
		PassLoadCallback callback = this.owner;
		MainActivity activity = callback.activity;
		String name = null;
		if (callback.passes.length == 1)
			name = this.owner.pass.getName();
		CalcPagerAdapter.refreshPage(0, totalPasses, AppUtils.buildTitle(this.owner.rangeStart,
				this.owner.rangeEnd, activity, name));
		MainActivity.refreshMenuAndFab(this.owner.activity);
	}
}
