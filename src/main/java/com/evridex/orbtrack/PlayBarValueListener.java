package com.evridex.orbtrack;

public interface PlayBarValueListener
{
	/**
	 * Called with the bar that changed, its current mode and new value.
	 */
	void onValueChanged(final PlayBar bar, final int mode, final double value);
}
