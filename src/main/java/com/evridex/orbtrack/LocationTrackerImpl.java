/*
 * Connects the location input's search field to the places client. The constructor asks the
 * receiver base for FLAG_PLACES, and when the base calls onLocationReady the field gets a
 * PlacesSuggestionAdapter and a SuggestionClickListener that passes a picked place on through a
 * LocationRelay around this receiver. getActivity and getAnchorView give the base its activity and
 * the layout that its messages anchor to.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.button.MaterialButton;

/**
 * The location input's receiver in search mode: once places are ready, the search text suggests
 * places, and a picked one fills the latitude and longitude and enables the accept button.
 */
final class LocationTrackerImpl extends LocationMessageReceiver {

    final Activity activity;
    final LinearLayout anchorLayout;
    final AutoCompleteTextView searchText;
    final EditText latitudeText;
    final EditText longitudeText;
    final MaterialButton acceptButton;

    LocationTrackerImpl(MapLocationInputActivity activity, LinearLayout anchorLayout, AutoCompleteTextView searchText,
                        EditText latitudeEdit, EditText longitudeEdit, MaterialButton completeButton) {
        // FLAG_PLACES without FLAG_TRACKING means the service ends its request after the first
        // fix.
        super(LocationService.FLAG_PLACES);
        this.activity = activity;
        this.anchorLayout = anchorLayout;
        this.searchText = searchText;
        this.latitudeText = latitudeEdit;
        this.longitudeText = longitudeEdit;
        this.acceptButton = completeButton;
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    @Override
    protected View getAnchorView() {
        return anchorLayout;
    }

    @Override
    protected void onLocationReady(Context context, PlacesClient client) {
        PlacesSuggestionAdapter adapter = new PlacesSuggestionAdapter(context, client);

        // Suggestions start at three typed characters, e.g. "Par" asks for places but "Pa" does
        // not.
        searchText.setThreshold(3);
        searchText.setAdapter(adapter);
        // The relay gets this receiver, so a picked suggestion is handed back to it.
        searchText.setOnItemClickListener(new SuggestionClickListener(adapter, new LocationRelay(this), context));
    }
}
