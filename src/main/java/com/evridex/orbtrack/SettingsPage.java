/*
 * Builds the view of one settings page from its sub page. The accounts, locations and widgets
 * cases wrap a list adapter with inflateListLayout under page group 3. Any other sub page hosts a
 * preference fragment inside a plain frame. The selection and action-menu hooks inherited from
 * SelectableListFragment return false or zero, or do nothing, so these pages keep no selection
 * state of their own.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One page of the settings pager (page group 3). Its sub page (the page key) picks the content:
 * the accounts list, the locations list, the notification or update preferences, or the widgets
 * list. The lists report their adapters to the activity through the pager's PagerState.
 */
public class SettingsPage extends SelectableListFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Read once so that every list case passes the same page index to inflateListLayout.
        final int page = getPage();

        switch(getSubPage())
        {
            case SettingsActivity.PAGE_ACCOUNTS:
                return inflateListLayout(inflater, container, new AccountListAdapter(this, getString(R.string.settings_page_accounts)), 3, page);

            case SettingsActivity.PAGE_LOCATIONS:
            {
                final LocationListAdapter adapter = new LocationListAdapter(container, getString(R.string.locations));

                // Rows are loaded before inflateListLayout receives the adapter, so the list
                // starts with its contents.
                adapter.reloadRows();
                return inflateListLayout(inflater, container, adapter, 3, page);
            }

            case SettingsActivity.PAGE_WIDGETS:
            {
                final SetupAdapter adapter = new SetupAdapter(container, getString(R.string.widgets));

                adapter.reload();
                // The adapter is handed to the activity only when the host is a SettingsActivity;
                // in any other host the list still shows, but no outside reference to the adapter
                // is kept.
                if(getActivity() instanceof SettingsActivity)
                {
                    ((SettingsActivity)getActivity()).widgetsAdapter = adapter;
                }
                return inflateListLayout(inflater, container, adapter, 3, page);
            }

            default:
            {
                // The frame's id is the container that the child transaction below targets, so the
                // id must be set before that transaction runs.
                final FrameLayout frame = new FrameLayout(inflater.getContext());

                frame.setId(R.id.settings_container);
                // After a restore, the child fragment manager brings back the earlier preference
                // fragment itself, so replacing it again here would discard the restored one.
                if(savedInstanceState == null)
                {
                    // PAGE_UPDATES loads the updates preference XML; every other sub page that
                    // reaches this case loads the notifications XML.
                    getChildFragmentManager().beginTransaction().replace(R.id.settings_container, SettingsActivity.SettingsSubFragment.create(getSubPage() == SettingsActivity.PAGE_UPDATES ? R.xml.settings_updates : R.xml.settings_notifications)).commit();
                }
                return frame;
            }
        }
    }

    /**
     * Returns false and touches none of the menu items.
     */
    @Override
    protected boolean prepareActionMenu(MenuItem selectAllItem, MenuItem deleteItem, MenuItem hiddenItem, MenuItem exportItem, MenuItem shareItem, MenuItem moreItem) { return false; }

    @Override
    protected int countRemovable() { return 0; }

    @Override
    protected void showItemCount() {}

    @Override
    protected void showRequestDialog() {}

    @Override
    protected void confirmDeleteSelected() {}

    @Override
    protected void onSelectAllToggled(boolean selected) {}

    @Override
    protected void onSelectionStarted() {}

    @Override
    protected void onSelectionEnded() {}
}
