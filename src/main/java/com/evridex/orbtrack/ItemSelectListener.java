package com.evridex.orbtrack;

/**
 * The source chosen in the orbitals page's "select source" dialog goes to that page's list, as a
 * choice made from its own action mode does.
 */
final class ItemSelectListener implements ErrorListener
{
    final MainActivity activity;

    ItemSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onChoice(int choice)
    {
        FragmentPagerBase adapter = activity.orbitPagerAdapter;
        SelectableListFragment fragment = adapter != null ? adapter.getPageFragment(activity.pager, 0) : null;

        if (fragment != null)
        {
            new ReplyTarget(fragment).onChoice(choice);
        }
    }
}
