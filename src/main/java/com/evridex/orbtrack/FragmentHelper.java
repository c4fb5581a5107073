package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager of the main group (0). Pages 0-2 are View, Passes and Coordinates; in combined layout the
 * pager holds only the Summary page, which is page 3. The static arrays are shared by all
 * instances and indexed by page 0-3, like CalcPagerAdapter's.
 */
public final class FragmentHelper extends FragmentPagerBase
{
    private static final Object[][] savedItems = new Object[4][];
    private static final PageItemListener[] itemListeners = new PageItemListener[4];
    private static final DeferredAction[] deferredActions = new DeferredAction[4];
    private static final ItemCountResultCallback[] chartListeners = new ItemCountResultCallback[4];
    static final TrackedOrbital[] passInfos = new TrackedOrbital[4];
    private static final MessageSink[] messageSinks = new MessageSink[4];
    private static final boolean[] needsUpdate = new boolean[4];

    private final boolean combined;

    public FragmentHelper(FragmentManager fm, DrawerLayout drawer, CalcStateStore calcState, PagerState pagerState, Observer observer, int[] subPages)
    {
        super(fm, drawer, null, null, calcState, pagerState, observer, null, 0, subPages);

        combined = AppSettings.usesCombinedLayout(context);
    }

    private static boolean isPage(int page)
    {
        return page >= 0 && page < 4;
    }

    @Override
    public final int getCount()
    {
        return combined ? 1 : 3;
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        Resources resources = context.getResources();

        switch (combined ? 3 : position)
        {
            case 0:
                return resources.getString(R.string.view);
            case 1:
                return resources.getString(R.string.passes);
            case 2:
                return resources.getString(R.string.coordinates_page);
            default:
                return resources.getString(R.string.summary);
        }
    }

    @Override
    public final Fragment getItem(int position)
    {
        int page = combined ? 3 : position;
        OrbitListFragment fragment = new OrbitListFragment();

        addPage(pageGroup, page, subPageIds[page], fragment);

        return fragment;
    }

    /**
     * Stores the type (sort) chosen for a page; the value may be a number in text form.
     */
    static void storePageType(Context context, int page, String value)
    {
        AppSettings.getEditor(context).putString("MainPageType" + page, value).apply();
    }

    static int getPageType(Context context, int page)
    {
        return AppSettings.getInt(context, "MainPageType" + page);
    }

    public static boolean hasSavedItems(int page)
    {
        return isPage(page) && savedItems[page] != null && savedItems[page].length > 0;
    }

    public static Object[] getPageItems(int page)
    {
        return isPage(page) ? savedItems[page] : null;
    }

    /**
     * The items of page 1 (passes list).
     */
    public static SatellitePass[] getSavedListItems()
    {
        return (SatellitePass[])savedItems[1];
    }

    /**
     * The items of page 3 (combined summary).
     */
    public static CombinedItem[] getSavedCombinedItems()
    {
        return (CombinedItem[])savedItems[3];
    }

    public static void setSavedItems(int page, SatellitePass[] items)
    {
        if (isPage(page))
        {
            savedItems[page] = items;
        }
    }

    public static void setPageItemListener(int page, PageItemListener listener)
    {
        if (isPage(page))
        {
            itemListeners[page] = listener;
        }
    }

    public static void setDeferredAction(int page, DeferredAction action)
    {
        if (isPage(page))
        {
            deferredActions[page] = action;
        }
    }

    public static void setItemCountCallback(int page, ItemCountResultCallback callback)
    {
        if (isPage(page))
        {
            chartListeners[page] = callback;
        }
    }

    public static void setPassInfo(int page, TrackedOrbital info)
    {
        if (isPage(page))
        {
            passInfos[page] = info;
        }
    }

    public static void setMessageSink(int page, MessageSink sink)
    {
        if (isPage(page))
        {
            messageSinks[page] = sink;
        }
    }

    /**
     * Runs the page's registered refresh; nothing happens before the page exists.
     */
    public static void resetPageView(int page)
    {
        if (isPage(page) && itemListeners[page] != null)
        {
            itemListeners[page].refresh();
        }
    }

    /**
     * Reloads the page's items when forced or when the page was marked as needing it.
     */
    public static void updatePage(int page, boolean force)
    {
        if (isPage(page) && (force || needsUpdate[page]) && deferredActions[page] != null)
        {
            needsUpdate[page] = false;
            deferredActions[page].execute();
        }
    }

    public static void setNeedsUpdate(int page, boolean needed)
    {
        if (isPage(page))
        {
            needsUpdate[page] = needed;
        }
    }

    /**
     * A page whose settings were changed (updated) is out of date until it is updated again.
     */
    public static void setUpdated(int page, boolean updated)
    {
        setNeedsUpdate(page, updated);
    }

    public static boolean isUpToDate(int page)
    {
        return isPage(page) && !needsUpdate[page];
    }

    public static void updateInfoText(int page, Spanned text)
    {
        if (isPage(page) && messageSinks[page] != null)
        {
            messageSinks[page].accept(text);
        }
    }

    /**
     * Shows a chart of the given item's points on the page.
     */
    public static void updateItems(int page, TrackedOrbital item, ArrayList points)
    {
        if (isPage(page) && chartListeners[page] != null)
        {
            chartListeners[page].showChart(item, points, null, null);
        }
    }
}
