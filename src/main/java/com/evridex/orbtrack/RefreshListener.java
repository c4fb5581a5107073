/*
 * Rebuilds one list of a calculator page whenever it is asked to. If the fragment still has a
 * view, the header is bound again first, for this listIndex. The rows are then redrawn in every
 * case.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.view.ViewGroup;

/**
 * Redraws a calculator page's list: its header and its rows (CalcPagerAdapter.notifyRefresh).
 */
final class RefreshListener implements RefreshCallback
{
    final SearchFragment fragment;
    final ListPageAdapter adapter;
    final int listIndex;

    RefreshListener(SearchFragment fragment, ListPageAdapter adapter, int listIndex)
    {
        this.fragment = fragment;
        this.adapter = adapter;
        this.listIndex = listIndex;
    }

    @Override
    public void refresh()
    {
        View rootView = fragment.getView();

        // getView is null before the fragment's view is made and after it is destroyed; only the
        // header is skipped then.
        if (rootView != null)
            adapter.bindHeader((ViewGroup)rootView.findViewById(adapter.headerViewId), null, listIndex);
        adapter.notifyDataSetChanged();
    }
}
