package com.evridex.orbtrack;

import android.view.View;

/**
 * Redraws a main list page (FragmentHelper.resetPageView): its header and its rows, with the
 * values of the last tracking step.
 */
final class PageItemListener implements RefreshCallback
{
    final int pageId;
    final OrbitListFragment fragment;
    final ListPageAdapter adapter;

    PageItemListener(int pageId, OrbitListFragment fragment, ListPageAdapter adapter)
    {
        this.pageId = pageId;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void refresh()
    {
        if (adapter == null) return;
        View rootView = fragment.getView();

        adapter.update();

        if (rootView != null)
            adapter.bindHeader(rootView.findViewById(adapter.headerViewId), null, pageId);
        adapter.notifyDataSetChanged();
    }
}
