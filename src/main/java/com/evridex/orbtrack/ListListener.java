package com.evridex.orbtrack;

/**
 * The list page's listener slot (SelectableListFragment.listListener).
 */
interface ListListener
{
}
