/*
 * Runs a deferred list refresh as a UiTask, in one of two ways set by the constructor that built
 * it. For a SearchFragment it reloads the adapter's data and notifies the adapter. For an
 * OrbitListFragment it re-sorts by the page's current type, may flag the page for update, and
 * posts an AdapterRefresher to the UI thread.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

final class DeferredAction implements UiTask{
	public final int kind;
	final SelectableListFragment owner;
	final int requestCode;
	final ListPageAdapter adapter;

	public DeferredAction(int requestCode, OrbitListFragment fragment, ListPageAdapter adapter){
		kind = 1;
		this.owner = fragment;
		this.requestCode = requestCode;
		this.adapter = adapter;
	}

	public DeferredAction(SearchFragment fragment, ListPageAdapter adapter, int requestCode){
		kind = 0;
		this.owner = fragment;
		this.adapter = adapter;
		this.requestCode = requestCode;
	}

	@Override
	public void execute(){
		switch(kind){
			case 0:
				if(adapter instanceof SatelliteSection){
					final View rootView = ((SearchFragment)owner).getView();

					((SatelliteSection)adapter).reload();

					// Only a SatelliteSection has its header rebound, and only while the fragment
					// has a view. An adapter that is neither a SatelliteSection nor a
					// PassRowsAdapter must be an OptionSection, or the cast fails.
					if(rootView != null)
						adapter.bindHeader((ViewGroup)rootView
							.findViewById(adapter.headerViewId), null, requestCode);
				} else if(adapter instanceof PassRowsAdapter) ((PassRowsAdapter)adapter).reload();
					else ((OptionSection)adapter).reload();

				adapter.notifyDataSetChanged();
				break;
			default:
				final Activity activity = ((OrbitListFragment)this.owner).getActivity();
				final int v = FragmentHelper.getPageType(activity, requestCode);
				adapter.sortItems(v);

				// Page types 0, 4, 5 and 6 are only sorted; every other type also marks the page
				// as needing an update.
				if(v != 0 && v != 4
					&& v != 5 && v != 6)
					FragmentHelper.setNeedsUpdate(((OrbitListFragment)this.owner).getPage(), true);

				// Without an activity the items are still sorted, but no refresh is posted.
				if(activity != null) activity.runOnUiThread(new AdapterRefresher(this));
				break;
		}
	}
}
