package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.button.MaterialButton;

import java.util.TimeZone;

/**
 * The Complete button of the location input: checks the coordinates and the name, looks up the
 * point's elevation and time zone (ElevationFetchTask, then TimeZoneLookupTask through a
 * LocationHandler), and saves the location as the activity's result. In search mode the name is
 * the picked place and the zone the one looked up; otherwise the typed name and the chosen zone.
 */
final class LocationActionClickListener implements View.OnClickListener {

    final MapLocationInputActivity activity;
    final Context source;
    final boolean searchMode;
    final Coordinates coordinates;
    final EditText latitudeEdit, longitudeEdit, nameEdit;
    final AutoCompleteTextView searchText;
    final String invalidText, latitudeName, longitudeName, coordinatesTitle;
    final Resources resources;
    final AppCompatImageButton submitSearch;
    final IconSpinner zoneSpinner;
    final MaterialButton completeButton, cancelButton;

    LocationActionClickListener(MapLocationInputActivity activity, boolean searchMode, Coordinates coordinates,
                                EditText latitudeEdit, EditText longitudeEdit, EditText nameEdit,
                                AutoCompleteTextView searchText, String invalidText, Resources resources,
                                String latitudeName, String longitudeName, String coordinatesTitle,
                                AppCompatImageButton submitSearch, IconSpinner zoneSpinner,
                                MaterialButton completeButton, MaterialButton cancelButton) {
        this.activity = activity;
        this.source = activity;
        this.searchMode = searchMode;
        this.coordinates = coordinates;
        this.latitudeEdit = latitudeEdit;
        this.longitudeEdit = longitudeEdit;
        this.nameEdit = nameEdit;
        this.searchText = searchText;
        this.invalidText = invalidText;
        this.resources = resources;
        this.latitudeName = latitudeName;
        this.longitudeName = longitudeName;
        this.coordinatesTitle = coordinatesTitle;
        this.submitSearch = submitSearch;
        this.zoneSpinner = zoneSpinner;
        this.completeButton = completeButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public final void onClick(View view) {
        double latitude = AppUtils.parseCoordinate(latitudeEdit.getText().toString());
        double longitude = AppUtils.parseCoordinate(longitudeEdit.getText().toString());
        EditText nameField = searchMode ? searchText : nameEdit;

        // A field out of range is marked; in search mode (fields hidden) the search text is.
        if (latitude < -90 || latitude > 90) {
            (searchMode ? searchText : latitudeEdit).setError(invalidText + " " + latitudeName);
            return;
        }
        if (longitude < -180 || longitude > 180) {
            (searchMode ? searchText : longitudeEdit).setError(invalidText + " " + longitudeName);
            return;
        }
        if (nameField.getText().toString().trim().length() == 0) {
            nameField.setError(invalidText);
            return;
        }
        coordinates.latitude = latitude;
        coordinates.longitude = longitude;
        completeButton.setEnabled(false);
        cancelButton.setEnabled(false);
        submitSearch.setEnabled(false);
        new ElevationFetchTask(latitude, longitude, new LocationHandler(this, activity)).start(activity);
    }

    /** The looked-up point (altitude in m, zone id or null): saved, and the activity finishes. */
    final void complete(double latitude, double longitude, double altitude, String zoneId) {
        String name = (searchMode ? searchText : nameEdit).getText().toString().trim();
        String zone = zoneId != null ? zoneId : TimeZone.getDefault().getID();

        if (!searchMode)
            zone = (String) zoneSpinner.getSelectedValue(zone);
        MapLocationInputActivity.saveLocationAndFinish(activity, activity, name, latitude, longitude, altitude, zone);
    }
}
