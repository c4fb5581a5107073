/*
 * Pairs the main activity with one control button as a ControlCallback and declares no methods of
 * its own.
 */
package com.evridex.orbtrack;

final class ActivityCallback implements ControlCallback {
	final MainActivity activity;
	final ControlButton button;

	ActivityCallback(MainActivity mainActivity, ControlButton controlButton) {
		this.activity = mainActivity;
		this.button = controlButton;
	}
}
