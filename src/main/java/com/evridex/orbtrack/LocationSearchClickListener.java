/*
 * Turns the latitude and longitude typed into the location input into an address for the name
 * field. onClick parses and range-checks the coordinates, disables the button and asks
 * AddressUpdateService for the address, with this object as the callback. onValue then fills the
 * name on type 0 and enables the button again whatever the type.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The button beside the name of the location input: the address of the typed coordinates becomes
 * the name.
 */
final class LocationSearchClickListener implements View.OnClickListener, ValueCallback {

    final MapLocationInputActivity activity;
    final EditText latitudeEdit, longitudeEdit, nameEdit;
    final AppCompatImageButton button;

    LocationSearchClickListener(MapLocationInputActivity activity, EditText latitudeEdit, EditText longitudeEdit,
                                EditText nameEdit, AppCompatImageButton button) {
        this.activity = activity;
        this.latitudeEdit = latitudeEdit;
        this.longitudeEdit = longitudeEdit;
        this.nameEdit = nameEdit;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        double latitude = AppUtils.parseCoordinate(latitudeEdit.getText().toString());
        double longitude = AppUtils.parseCoordinate(longitudeEdit.getText().toString());

        // Out-of-range input, e.g. latitude 91, starts no request and leaves the button enabled,
        // so the button is disabled only while a request is out.
        if (latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180) {
            button.setEnabled(false);
            AddressUpdateService.requestAddress(activity, latitude, longitude, this, false);
        }
    }

    @Override
    public final void onValue(int type, String address) {
        // Only type 0 carries an address for the name; any other type just ends the wait.
        if (type == 0)
            nameEdit.setText(address);
        button.setEnabled(true);
    }
}
