package com.evridex.orbtrack;

/**
 * Sets up an orbital list page each time it is shown again: its list is redrawn, so changes made
 * while another page was shown appear.
 */
final class ListenerSet implements ViewInitializer
{
    @Override
    public final void initialize(SelectableListFragment fragment)
    {
        ListPageAdapter adapter = fragment.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
