/*
 * Wraps one dialog runnable as a ListenerMarker, adding no behaviour.
 */
package com.evridex.orbtrack;

final class DelegateWrapper implements ListenerMarker {
	final ShowDialogRunnable delegate;

	DelegateWrapper(ShowDialogRunnable dialogRunnable) {
		delegate=dialogRunnable;
	}
}
