package com.evridex.orbtrack;

/**
 * Told when a calculator page enters or leaves selection mode: the menu of the activity showing
 * the pager follows it.
 */
final class OnPageSelected implements ChangeListener
{
    final CalcPagerAdapter adapter;
    final int position;

    OnPageSelected(CalcPagerAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onChanged(boolean selectionMode)
    {
        if (adapter.context instanceof MainActivity)
            MainActivity.refreshMenuAndFab((MainActivity)adapter.context);
    }
}
