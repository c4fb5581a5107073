/*
 * Pairs a ManualOrbitalInputActivity with a request code as a Listener; it adds no methods.
 */
package com.evridex.orbtrack;

final class ManualInputListener implements Listener
{
	final int requestCode;
	final ManualOrbitalInputActivity activity;

	ManualInputListener(ManualOrbitalInputActivity a, int requestCode)
	{
		activity = a;
		this.requestCode = requestCode;
	}
}
