package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of every page-group pager (main, calc, orbitals, settings, widgets). It hands the shared
 * listeners to each page, keeps the sub page of each position and tracks the live page fragments
 * by their page number.
 */
public abstract class FragmentPagerBase extends FragmentStatePagerAdapter
{
    protected final Context context;
    private final View rootView;
    protected final int pageGroup;
    /**
     * The sub page (state) of each page. Callers write into this array in place, and a refresh
     * rebuilds the pages with the new states.
     */
    protected final int[] subPageIds;
    protected final CalcStateStore calcState;

    private final ActionListener actionListener;
    private final CheckedItemListener itemListener;
    private final PagerState pagerState;
    private final Observer observer;
    private final ViewInitializer initializer;
    private final SparseArray<SelectableListFragment> pages = new SparseArray<>();

    protected FragmentPagerBase(FragmentManager fm, View rootView, ActionListener actionListener, CheckedItemListener itemListener, CalcStateStore calcState, PagerState pagerState, Observer observer, ViewInitializer initializer, int pageGroup, int[] subPageIds)
    {
        super(fm);

        this.context = rootView != null ? rootView.getContext() : null;
        this.rootView = rootView;
        this.actionListener = actionListener;
        this.itemListener = itemListener;
        this.calcState = calcState;
        this.pagerState = pagerState;
        this.observer = observer;
        this.initializer = initializer;
        this.pageGroup = pageGroup;
        this.subPageIds = subPageIds;
    }

    /**
     * Gives a new page its group, page and sub page arguments.
     */
    protected void addPage(int group, int position, int subPage, Fragment fragment)
    {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();

        args.putInt("group", group);
        args.putInt("page", position);
        args.putInt("subPage", subPage);
        fragment.setArguments(args);
    }

    protected void setupPage(SelectableListFragment page)
    {
        page.setActionListener(actionListener);
        page.setItemListener(itemListener);
        page.setHeaderListener(calcState);
        page.setLayoutListener(pagerState);
        page.setResumeListener(initializer);
        page.scrollHelper = observer;
        page.rootView = rootView;
    }

    /**
     * The instantiateItem step; subclasses may add to the page it returns.
     */
    public Object createPage(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        Object page = createPage(container, position);

        if (page instanceof SelectableListFragment)
        {
            SelectableListFragment fragment = (SelectableListFragment)page;
            int pageNumber = fragment.getPage();

            // Pages kept from before a recreate get this pager's listeners too.
            setupPage(fragment);

            pages.put(pageNumber >= 0 ? pageNumber : position, fragment);
        }

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        int index = object instanceof SelectableListFragment ? pages.indexOfValue((SelectableListFragment)object) : -1;

        if (index >= 0)
        {
            pages.removeAt(index);
        }

        super.destroyItem(container, position, object);
    }

    /**
     * Every refresh rebuilds the pages, so each one is created again with its current sub page.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    /**
     * The live fragment of a page number, or null while that page is not created.
     */
    public SelectableListFragment getPageFragment(ViewPager pager, int page)
    {
        return pages.get(page);
    }

    /**
     * Redraws the lists of all live pages.
     */
    public void refreshPages(ViewPager pager)
    {
        for (int i = 0; i < pages.size(); i++)
        {
            ListPageAdapter adapter = pages.valueAt(i).getAdapter();

            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
