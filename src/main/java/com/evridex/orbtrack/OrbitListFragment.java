/*
 * Builds the view for one list page, choosing an adapter by page id and, for some sub-pages, a
 * path or map view in place of the list. Once the view exists, it registers listeners and
 * callbacks for the page with FragmentHelper, each wrapping this fragment and the adapter, and
 * then tells the scroll helper that the page changed. The selection overrides do nothing and
 * report zero removable items. getSpanCount sets the grid width.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class OrbitListFragment extends SelectableListFragment {
    public ControlButton helper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        ViewGroup mapView;
        Bundle addArgs;
        int groupId = getGroup(), pageId = getPage(), sectionId = getSubPage();
        ListPageAdapter adapter = null;
        Context context = getContext();
        boolean isSatPaths = false, isMap = false;
        helper = null;

        // Without saved state a fresh bundle is used, so the path options below can always be
        // added; with saved state they are written into it.
        if (state == null) addArgs = new Bundle();
        else addArgs = state;

        // Pages 2 and 3 get their own adapters and pages 0 and 1 share the path check. Any other
        // page id gets no adapter and no map, so the method returns null.
        if (pageId != 0 && pageId != 1) {
            switch (pageId) {
                case 3:
                    PassItem[] data = (PassItem[]) FragmentHelper.getPageItems(pageId);

                    adapter = new PassListAdapter(context, data, MainActivity.getPassInfos());
                    isSatPaths = (sectionId == 2);
                    // Sub-pages 3 and 4 show a map, and whether the sub-page is 4 is passed to
                    // createMapView as a flag.
                    isMap = (sectionId == 3 || sectionId == 4);
                    break;

                case 2:
                    adapter = new OptionSection(context, MainActivity.getPassInfos(), MainActivity.getObserver());
                    isMap = (sectionId == 3 || sectionId == 4);
                    break;
            }
        } else {
            if (pageId != 1)
                adapter = new SatelliteSection(context, MainActivity.getPassInfos());
            else {
                CallbackRunnable[] data = (CallbackRunnable[]) FragmentHelper.getPageItems(pageId);
                PassRowsAdapter passRowsAdapter = new PassRowsAdapter(context, pageId, data, MainActivity.getPassInfos(), false);
                // On page 1, sub-page 2 forces paths to be drawn, split into 8 divisions.
                if (sectionId == 2) {
                    addArgs.putInt("pathDivisions", 8);
                    addArgs.putBoolean("forceShowPaths", true);
                }
                adapter = passRowsAdapter;
            }

            isSatPaths = (sectionId == 2);
        }

        if (isSatPaths) {
            TrackedOrbital[] orbitals = MainActivity.getPassInfos();
            // Each orbital's pass is cast to PropagationState and used to build a new state for
            // the path view, so every pass here must be a PropagationState.
            MapFragmentHelper.pathStates = new PropagationState[orbitals.length];

            for (int i = 0; i < orbitals.length; i++) MapFragmentHelper.pathStates[i] = new PropagationState((PropagationState) orbitals[i].pass);

            mapView = MapFragmentHelper.createPathView(this, inflater, container, addArgs);
        } else if (isMap) {
            TrackedOrbital[] data;
            // A cached id other than Integer.MAX_VALUE limits the map to that one orbital;
            // MAX_VALUE means no selection, so every tracked orbital is shown.
            int noradId = MainActivity.cachedSel2;
            if (noradId != Integer.MAX_VALUE)
                data = new TrackedOrbital[]{new TrackedOrbital(context, noradId)};
            else data = MainActivity.getPassInfos();

            mapView = MapFragmentHelper.createMapView(this, inflater, container, data, (sectionId == 4), addArgs);
        } else {
            mapView = null;
        }

        // The list layout is inflated only when no path or map view was made.
        if (mapView == null && adapter != null)
            mapView = inflateListLayout(inflater, container, adapter, groupId, pageId);
        // The item listener is registered only when the base class holds a recycler view.
        if (super.recyclerView != null) FragmentHelper.setPageItemListener(pageId, new PageItemListener(pageId, this, adapter));

        if (adapter != null) {
            FragmentHelper.setDeferredAction(pageId, new DeferredAction(pageId, this, adapter));
            FragmentHelper.setItemCountCallback(pageId, new ItemCountResultCallback(this, adapter));
            FragmentHelper.setPassInfo(pageId, new TrackedOrbital(this, adapter));
            FragmentHelper.setMessageSink(pageId, new MessageSink(this, adapter));
        }

        if (super.scrollHelper != null) ((MainPageListener) super.scrollHelper).onPageChanged(this, pageId, sectionId);
        return mapView;
    }

    @Override
    protected final boolean prepareActionMenu(MenuItem deleteItem, MenuItem shareAppItem, MenuItem shareImageItem, MenuItem schedulerItem, MenuItem renameItem, MenuItem playItem) {
        return false;
    }

    @Override
    protected final void onSelectAllToggled(boolean selectAll) {}

    @Override
    protected final void showItemCount() {}

    @Override
    protected final void confirmDeleteSelected() {}

    @Override
    protected final void onSelectionStarted() {}

    @Override
    protected final void showRequestDialog() {}

    @Override
    protected final void onSelectionEnded() {}

    @Override
    protected final int countRemovable() {
        return 0;
    }

    @Override
    protected final int getSpanCount(Context context, int group) {
        ListPageAdapter adapter = getAdapter();
        int span = 1, width = AppUtils.getScreenWidthDp(context, true);
        // As a side effect, the adapter is told the current screen width.
        if (adapter != null) adapter.widthDp = width;
        // Several columns apply only outside group 3 with the grid preference on: under 600 dp
        // gives 2, otherwise 3 plus one per full 200 dp above 600, so 1000 dp gives 3 + 400/200 =
        // 5. In every other case there is one column.
        if (group != 3 && Prefs.getPreferenceBoolean(context, "UseCurrentGridLayout")) if (width >= 600) span = 3 + ((width - 600) / 200); else span = 2;
        return span;
    }
}
