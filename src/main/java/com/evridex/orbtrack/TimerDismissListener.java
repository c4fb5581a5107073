/*
 * When the dialog closes, cancels the owner panel's timer and then purges cancelled tasks from its
 * queue.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

final class TimerDismissListener implements DialogInterface.OnDismissListener {
	final OrbitListPanel owner;

	TimerDismissListener(OrbitListPanel orbitSettings) {
		this.owner = orbitSettings;
	}

	public final void onDismiss(DialogInterface dialog) {
		this.owner.timer.cancel();
		this.owner.timer.purge();
	}
}
