/*
 * Handles a tap in the place suggestion list. The tapped row's address is read from the adapter
 * and, if it carries both coordinates, is passed to the callback as latitude and longitude.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.location.Address;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picked place suggestion: its coordinates go to the callback.
 */
final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final PlacesSuggestionAdapter adapter;
    final CoordinateListener callback;
    final Context context;

    SuggestionClickListener(PlacesSuggestionAdapter adapter, CoordinateListener callback, Context context) {
        this.adapter = adapter;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap when suggestions is null or the position lies past its end.
        if (adapter.suggestions != null && position < adapter.suggestions.size()) {
            Address place = adapter.getItem(position);
            // An address missing either coordinate is dropped silently, so the callback never
            // receives a partial position.
            if (place.hasLatitude() && place.hasLongitude())
                callback.onLocationChanged(place.getLatitude(), place.getLongitude());
        }
    }
}
