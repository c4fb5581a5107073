package com.evridex.orbtrack;

/**
 * Told when a pager page has created its list and attached its adapter.
 */
public interface PagerState
{
    void onAttach(SelectableListFragment fragment, int group, int page, ListPageAdapter adapter);
}
