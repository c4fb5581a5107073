package com.evridex.orbtrack;

import android.content.Context;

/**
 * The rows of the pass list. configure hands them to the page's saved items, so the sun
 * calculation finds and fills them.
 */
final class ItemList
{
    private PassItem[] items;
    final int page;

    ItemList(int size, int page)
    {
        items = new PassItem[size];
        this.page = page;
    }

    void setAll(PassItem[] items)
    {
        this.items = items;
    }

    void set(int index, PassItem item)
    {
        items[index] = item;
    }

    PassItem get(int index)
    {
        return items[index];
    }

    void sort(java.util.Comparator comparator)
    {
        java.util.Arrays.sort(items, comparator);
    }

    int size()
    {
        return items.length;
    }

    /** Hands the rows to the page, and refreshes their times in the page's zone. */
    void configure(Context context, int page)
    {
        FragmentHelper.setSavedItems(page, items);
        for (PassItem item : items)
            if (item != null) item.refreshTimes(context, MainActivity.getTimeZone());
    }
}
