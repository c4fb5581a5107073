package com.evridex.orbtrack;

import android.content.res.Resources;

/**
 * The sort key picked in a main page's "sort by" dialog becomes that page's sort (its page type,
 * read back by FragmentHelper.getPageType) and the page is reloaded in that order.
 */
final class SortSelectListener implements ErrorListener
{
    final MainActivity activity;
    final int page;

    SortSelectListener(MainActivity activity, int page, Resources resources)
    {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onChoice(int key)
    {
        FragmentHelper.storePageType(activity, page, String.valueOf(key));
        FragmentHelper.updatePage(page, true);
    }
}
