package com.evridex.orbtrack;

/**
 * Told when a pager page pauses, so the pager can keep the page's input (SettingsCallbacks owned
 * by a CalcPagerAdapter).
 */
interface PauseListener
{
}
