/*
 * Builds the three pages of the orbitals group: each position gets a new SatelliteListFragment
 * that is registered with addPage before the pager gets it, and titles come from string resources.
 * updateInfoText routes a text to the sink that a page has stored in ListRegistry.sinks.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.text.Spanned;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Pager of the orbitals group (2): satellites, stars and moon lists, each a SatelliteListFragment.
 */
public final class OrbitPagerAdapter extends FragmentPagerBase
{
    public OrbitPagerAdapter(FragmentManager fm, DrawerLayout drawer, CalcStateStore calcState, PagerState pagerState, ActionListener actionListener, ViewInitializer initializer)
    {
        // Group 2 with a fresh int[3], one zeroed slot for each of the three pages that getCount
        // reports.
        super(fm, drawer, actionListener, null, calcState, pagerState, null, initializer, 2, new int[3]);
    }

    @Override
    public final int getCount()
    {
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        Resources resources = context.getResources();

        switch (position)
        {
            case 0:
                return resources.getString(R.string.satellites);
            case 1:
                return resources.getString(R.string.stars);
            // Position 2, and any position past it, is titled as the moon page.
            default:
                return resources.getString(R.string.moon);
        }
    }

    @Override
    public final Fragment getItem(int position)
    {
        SatelliteListFragment fragment = new SatelliteListFragment();

        addPage(pageGroup, position, subPageIds[position], fragment);

        return fragment;
    }

    /**
     * Shows an info or status text on an orbital list page that has registered its sink.
     */
    public static void updateInfoText(int page, Spanned text)
    {
        // A page index outside the sink array, or a page with no registered sink, drops the text
        // silently.
        MessageSink sink = page >= 0 && page < ListRegistry.sinks.length ? ListRegistry.sinks[page] : null;

        if (sink != null)
        {
            sink.accept(text);
        }
    }
}
