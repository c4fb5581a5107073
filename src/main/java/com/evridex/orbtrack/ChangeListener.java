package com.evridex.orbtrack;

/**
 * Told when a list page enters or leaves selection mode.
 */
interface ChangeListener
{
    void onChanged(boolean selectionMode);
}
