package com.evridex.orbtrack;

/**
 * The chart listener a calculator page registers with the pager (CalcPagerAdapter.setGestureListener).
 */
interface GestureCallback
{
}
