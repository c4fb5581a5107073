/*
 * Abstract contract for a map control: subclasses apply its position, display and interaction
 * state and report an integer mode.
 */
package com.evridex.orbtrack;

public abstract class MapControlsBase
{
    abstract void setCenter(final double latitude, final double longitude);
    abstract void setVisible(final boolean visible);
    abstract void setScale(final float scale);
    abstract void setEnabled(final boolean enabled);
    abstract void setLocked(final boolean locked);
    abstract void setHighlighted(final boolean highlight);
    abstract int getMode();
}
