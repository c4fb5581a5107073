package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Links the location picker's map with its input screen. A point set on the map (a tap, the GPS
 * button's fix or the pin button's typed coordinates) goes into the latitude and longitude fields
 * and the Coordinates; its address then arrives through FilePickerCallback.onValue, which fills
 * the search text and enables the complete button.
 */
final class LocationCallbackHandler implements View.OnClickListener {

    final Context context;
    final MapLocationInputActivity activity;
    final AutoCompleteTextView input;
    final View button;
    final StandardMapFragment map;
    final EditText latitudeText;
    final EditText longitudeText;
    final Coordinates location;
    final FloatingActionButton gpsButton;
    final FloatingActionButton pinButton;
    final String invalidText;
    final String latitudeName;
    final String longitudeName;

    LocationCallbackHandler(MapLocationInputActivity activity, AutoCompleteTextView searchText, MaterialButton completeButton,
                            StandardMapFragment map, EditText latitudeEdit, EditText longitudeEdit, Coordinates coordinates,
                            FloatingActionButton gpsButton, FloatingActionButton pinButton, String invalidText,
                            String latitudeName, String longitudeName) {
        this.context = activity;
        this.activity = activity;
        this.input = searchText;
        this.button = completeButton;
        this.map = map;
        this.latitudeText = latitudeEdit;
        this.longitudeText = longitudeEdit;
        this.location = coordinates;
        this.gpsButton = gpsButton;
        this.pinButton = pinButton;
        this.invalidText = invalidText;
        this.latitudeName = latitudeName;
        this.longitudeName = longitudeName;
        if (gpsButton != null) gpsButton.setOnClickListener(this);
        if (pinButton != null) pinButton.setOnClickListener(this);
    }

    // A new point is set: its address is being looked up, so it can't be completed until then.
    final void onCoordinatesSet(double lat, double lng) {
        input.setError(null);
        button.setEnabled(false);
    }

    // The point is set on the map: marked, shown, and its address looked up.
    final void setPoint(double lat, double lng) {
        map.mapCommon.updatePosition(lat, lng);
        map.moveCamera(lat, lng);
    }

    @Override
    public final void onClick(View view) {
        if (view == gpsButton) {
            button.setEnabled(false);
            gpsButton.setEnabled(false);
            GpsReceiver receiver = new GpsReceiver();
            receiver.register(context);
            LocationService.requestLocation(context, 0);
            return;
        }
        double lat = AppUtils.parseCoordinate(latitudeText.getText().toString());
        double lng = AppUtils.parseCoordinate(longitudeText.getText().toString());

        if (lat < -90 || lat > 90)
            latitudeText.setError(invalidText + " " + latitudeName);
        else if (lng < -180 || lng > 180)
            longitudeText.setError(invalidText + " " + longitudeName);
        else
            setPoint(lat, lng);
    }

    /** The GPS button's one request: its fix becomes the point, or the search text says none came. */
    final class GpsReceiver extends LocationMessageReceiver {

        private boolean fixed;

        GpsReceiver() {
            super(0);
        }

        @Override
        protected Activity getActivity() {
            return activity;
        }

        @Override
        protected void onObserverReceived(Context c, ZonedLocation observer) {
            if (observer == null || fixed)
                return;
            fixed = true;
            unregister(c);
            gpsButton.setEnabled(true);
            setPoint(observer.geo.latitude, observer.geo.longitude);
        }

        @Override
        protected void onRequestDone() {
            if (fixed)
                return;
            unregister(context);
            gpsButton.setEnabled(true);
            input.setError(context.getString(R.string.location_unavailable));
        }
    }
}
