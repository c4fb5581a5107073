/*
 * Mutable holder for a flag, off by default, and a minimum size of 28 by 28.
 */
package com.evridex.orbtrack;

final class DisplaySettings
{
	public boolean enabled = false;
	public int minWidth = 28, minHeight = 28;

	public DisplaySettings()
	{
	}
}
