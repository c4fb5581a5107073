/*
 * Builds a sorted, de-duplicated list of OrbitSearchResult items on a background task and hands it
 * to a callback. params[0] is a Context, params[1] an optional NameIndex and params[2] an optional
 * selection array. With an index, the entries come from its names; otherwise they come from the
 * satellites stored in Database. Progress is reported per item with code 2, and once more with
 * code 5 after the callback.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("unchecked")
final class SatelliteLoadTask extends BackgroundTask{
	private final ListLoadProgressListener progressListener;
	private final ItemsCallback callback;

	public SatelliteLoadTask(ListLoadProgressListener progressListener, ItemsCallback callback){
		this.progressListener = progressListener;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params){
		final Context context = (Context)params[0];
		final NameIndex index = (NameIndex)params[1];

		final ArrayList<OrbitSearchResult> satellites = new ArrayList<>(0);

		final boolean[] selected = (boolean[])params[2];
		final boolean checkSelected = (selected != null);

		boolean hasTimestamp = false;
		final int length;

		if(index != null){
			CatalogEntry satellite;
			OrbitSearchResult newSatellite;
			int[] results;

			length = index.allNames.size();

			for(int x = 0; x < length; x++){
				satellite = (CatalogEntry)index.allNames.get(x);

				String normalizedName = satellite.normalizedName;

				newSatellite = new OrbitSearchResult(satellite, normalizedName, false);
				// searchSorted keeps the list ordered by the comparator while inserting. A
				// negative results[0] means no match, and results[1] is then the insertion point;
				// a match only gains the extra name.
				results = AppUtils.searchSorted(newSatellite, satellites,
					new SatelliteComparator(false));
				if(results[0] < 0) satellites.add(results[1], newSatellite);
				else{
					satellites.get(results[0]).addName((normalizedName));
				}

				if(satellite.timestamp > 0) hasTimestamp = true;

				if(progressListener != null)
					progressListener.onProgress(2, null, x, length);
			}
		} else{
			final Resources resources = context.getResources();

			PassData[] list = Database.getSatellites(context);
			length = list.length;

			for(int x = 0; x < length; x++){
				PassData satellite = list[x];

				String ownerCode = satellite.ownerCode;
				String[][] info = Database.getSatelliteInfo(context, satellite.norad);

				CatalogEntry stored = new CatalogEntry(satellite.norad, satellite.launchDate,
					satellite.getDisplayName(), ownerCode, satellite.ownerName);

				// The second column of each info row is localized and added as a tag.
				for(int y = 0; y < info.length; y++) stored.tags.add(PrefUtils.getLocalizedText(resources, info[y][1]));

				// A selection array overrides the stored flag, but only for the positions it
				// covers; beyond its length, each satellite's own flag is used.
				boolean isSelected = (checkSelected && x < selected.length) ? selected[x]
					: satellite.selected;

				OrbitSearchResult newSatellite = new OrbitSearchResult(stored, ownerCode, isSelected);
				// Duplicates are found with indexOf, which compares through
				// OrbitSearchResult.equals. This path appends items unsorted until the final sort.
				int position = satellites.indexOf(newSatellite);
				if(position < 0) satellites.add(newSatellite);
				else satellites.get(position).addName(ownerCode);

				if(satellite.launchDate > 0) hasTimestamp = true;

				if(progressListener != null)
					progressListener.onProgress(2, null, x, length);
			}
		}

		Collections.sort(satellites, new SatelliteComparator(true));

		if(callback != null) callback.onItems(satellites, hasTimestamp);

		if(progressListener != null)
			progressListener.onProgress(5, null, length, length);

		return null;
	}
}
