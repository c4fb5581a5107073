package com.evridex.orbtrack;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Links the location picker's map with its input screen. A point set on the map goes into the
 * latitude and longitude fields and the Coordinates; its address then arrives through
 * FilePickerCallback.onValue, which fills the search text and enables the complete button.
 */
final class LocationCallbackHandler {

    final Context context;
    final AutoCompleteTextView input;
    final View button;
    final StandardMapFragment map;
    final EditText latitudeText;
    final EditText longitudeText;
    final Coordinates location;
    final FloatingActionButton gpsButton;
    final FloatingActionButton pinButton;
    final String searchingText;
    final String acquiringText;
    final String unavailableText;

    LocationCallbackHandler(MapLocationInputActivity activity, AutoCompleteTextView searchText, MaterialButton completeButton,
                            StandardMapFragment map, EditText latitudeEdit, EditText longitudeEdit, Coordinates coordinates,
                            FloatingActionButton gpsButton, FloatingActionButton pinButton, String searchingText,
                            String acquiringText, String unavailableText) {
        this.context = activity;
        this.input = searchText;
        this.button = completeButton;
        this.map = map;
        this.latitudeText = latitudeEdit;
        this.longitudeText = longitudeEdit;
        this.location = coordinates;
        this.gpsButton = gpsButton;
        this.pinButton = pinButton;
        this.searchingText = searchingText;
        this.acquiringText = acquiringText;
        this.unavailableText = unavailableText;
    }

    // A new point is set: its address is being looked up, so it can't be completed until then.
    final void onCoordinatesSet(double lat, double lng) {
        input.setError(null);
        input.setText(searchingText);
        button.setEnabled(false);
    }
}
