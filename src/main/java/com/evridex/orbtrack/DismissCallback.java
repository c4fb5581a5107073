package com.evridex.orbtrack;

/**
 * Told when a "don't show again" prompt has been dismissed.
 */
interface DismissCallback
{
    void onDismissed();
}
