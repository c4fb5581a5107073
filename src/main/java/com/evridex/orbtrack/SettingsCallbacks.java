package com.evridex.orbtrack;

/**
 * Serves two owner roles. For a SettingsActivity it stores the message sink and the list adapters
 * as fragments attach. For a SettingsListener whose owner is a MainActivity, it clears the
 * selection on the first orbit page when a choice dialog closes.
 */
final class SettingsCallbacks implements RotatableView, ItemSelectionListener, PagerState, PauseListener {

    final Object owner;

    @Override
    public final void onAttach(SelectableListFragment fragment, int eventType, int tag, ListPageAdapter adapter) {
        // Event 2 builds the message sink, and event 3 stores the adapter chosen by the tag: 0 for
        // accounts, 1 for locations.
        switch (eventType) {
            case 2:
                ((SettingsActivity)owner).messageSink = new MessageSink(fragment, adapter);
                break;
            case 3:
                switch (tag) {
                    case 0:
                        ((SettingsActivity)owner).accountsAdapter = (AccountListAdapter)adapter;
                        break;
                    case 1:
                        ((SettingsActivity)owner).locationListAdapter = (LocationListAdapter)adapter;
                        break;
                    default: break;
                }
                break;
            default: break;
        }
    }

    @Override
    public final void onDialogDismissed(ChoiceDialog dialog, int which) {

        // A login dialog (ShowDialogRunnable) has no list to clear.
        if (owner instanceof ShowDialogRunnable) return;

        // The owner must be a SettingsListener whose owner is a MainActivity; page 0 of the orbit
        // pager is read and may be null.
        SelectableListFragment fragment = ((MainActivity)((SettingsListener)owner).owner).orbitPagerAdapter.getPageFragment(((MainActivity)((SettingsListener)owner).owner).pager, 0);

        if (fragment != null) fragment.setAllSelected(false);
    }

    public SettingsCallbacks(Object passedOwner) {
        owner = passedOwner;
    }

}
