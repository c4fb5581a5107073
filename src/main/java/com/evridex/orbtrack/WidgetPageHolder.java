package com.evridex.orbtrack;

/**
 * The type of the per-page holders of the widget settings pager (WidgetPagerAdapter.holders).
 */
interface WidgetPageHolder
{
}
