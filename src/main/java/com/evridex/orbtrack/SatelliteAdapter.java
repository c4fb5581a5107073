/*
 * Shows a checkable list of orbital objects whose data comes from a SatelliteLoadTask started when
 * the adapter is attached to a RecyclerView. While the loading flag is set, rows show only a
 * progress indicator and getCheckedItems returns an empty array. Each bound row takes its icons,
 * name and check state from the filtered OrbitSearchResult at that position. getCheckedItems scans
 * every loaded item, so checked items hidden by a filter are still returned.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

final class SatelliteAdapter extends FilterableOrbitAdapter {
	private final NameIndex selectionModel;
	private final boolean[] checkedFlags;
	final AddListSelectionCallback listener;
	private final SatelliteLoadTask imageLoader;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StatusViewHolder viewHolder = (StatusViewHolder) holder;
		// The label and the checkbox share one visibility, and the progress indicator gets the
		// opposite one.
		int labelVisibility, progressVisibility;
		if (this.loading) {
			labelVisibility = View.GONE;
			progressVisibility = View.VISIBLE;
		} else {
			labelVisibility = View.VISIBLE;
			progressVisibility = View.GONE;
		}
		viewHolder.textLabel.setVisibility(labelVisibility);
		viewHolder.progressIndicator.setVisibility(progressVisibility);
		viewHolder.checkBox.setVisibility(labelVisibility);
		if (!this.loading) {
			OrbitSearchResult result = (OrbitSearchResult) this.filteredItems.get(position);
			viewHolder.primaryIcon.setBackgroundDrawable(AppUtils.getOrbitalIcon(this.context, MainActivity.getObserver(), result.entry.id,
					result.entry.kind, 0));
			viewHolder.primaryIcon.setVisibility(View.VISIBLE);
			viewHolder.secondaryIcon.setBackgroundDrawable(AppUtils.getDrawable(this.context,
					AppUtils.getIconId(result.entry.normalizedName)));
			viewHolder.textLabel.setText(result.entry.name);
			// The listener is cleared before setChecked so that a recycled holder does not report
			// the restored state through the listener of the row it showed before.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(result.checked);
			viewHolder.checkBox.setOnCheckedChangeListener(new CheckedCountListener(this, result));
		}
	}

	public SatelliteAdapter(Context context, NameIndex index, boolean[] checked,
					 ListLoadProgressListener progressCallback, ItemsCallback itemsCallback,
					 AddListSelectionCallback listener) {
		super(context);
		// Starts in the loading state, so rows stay in progress mode until the flag is cleared.
		this.loading = true;
		this.layoutId = R.layout.status_row;
		this.selectionModel = index;
		this.checkedFlags = checked;
		this.listener = listener;
		this.imageLoader = new SatelliteLoadTask(progressCallback, new ResultCallbackWrapper(this,
				context, itemsCallback));
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Runs on every attach and hands the task the name index and the checked flags.
		this.imageLoader.load(this.context, this.selectionModel, this.checkedFlags);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
		StatusViewHolder holder = new StatusViewHolder(view);
		// Set once for each holder when it is created, so onBindViewHolder never rebinds clicks.
		view.setOnClickListener(new ToggleClickListener(1, this, holder));
		return holder;
	}

	public final OrbitSearchResult[] getCheckedItems() {
		int index;
		ArrayList results = new ArrayList(0);
		if (!this.loading) {
			for (index = 0; index < this.allItems.length; index++) {
				if (this.allItems[index].checked)
					results.add(this.allItems[index]);
			}
		}
		// The empty array only fixes the element type; toArray allocates one of the right size.
		OrbitSearchResult[] resultsArr = new OrbitSearchResult[0];
		return (OrbitSearchResult[]) results.toArray(resultsArr);
	}
}
