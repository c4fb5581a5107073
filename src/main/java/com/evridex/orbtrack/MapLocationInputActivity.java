/*
 * Lets the user pick a location in one of two modes. By default it uses a map with typed
 * coordinates, a name and a time zone. When the launching intent sets forSearch, it uses a text
 * search backed by a location tracker instead. onCreate adds a map fragment, shows one of two view
 * groups depending on that flag, and hands the views to callback and click listeners.
 * resultIntent, copied from the launching extras, is what the save path and cancel return.
 * saveLocationAndFinish stores a location and closes with RESULT_OK, and onDestroy unregisters the
 * tracker if one was registered.
 */
package com.evridex.orbtrack;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.TimeZone;

public class MapLocationInputActivity extends IntentHelper {

    public static final int DEFAULT_MODE = 0;

    /**
     * Package-private so saveLocationAndFinish can return it. It is created in onCreate with the
     * launching extras.
     */
    Intent resultIntent;

    /**
     * Set only in search mode, and kept so it can be unregistered before a replacement and in
     * onDestroy.
     */
    private LocationMessageReceiver locationTracker;

    @Override
    protected final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_map_location_input);

        Bundle arguments = new Bundle();
        Intent intent = getIntent();
        // A missing extra means coordinate mode. The two visibility values are always opposite, so
        // only one of the two view groups is visible.
        boolean manualSearch = intent.getBooleanExtra("forSearch", false);
        int manualVisibility = manualSearch ? View.VISIBLE : View.GONE;
        int keyVisibility = !manualSearch ? View.VISIBLE : View.GONE;
        Coordinates coordinates = new Coordinates();
        StandardMapFragment mapFragment = new StandardMapFragment();
        FloatingActionButton gpsButton = this.findViewById(R.id.GPS);
        FloatingActionButton pinButton = this.findViewById(R.id.Pin);
        LinearLayout fragmentLayout = this.findViewById(R.id.location_fragment_layout);
        TextView searchInfoText = this.findViewById(R.id.location_search_info);
        TextView latitudeText = this.findViewById(R.id.LatitudeText);
        TextView longitudeText = this.findViewById(R.id.LongitudeText);
        TextView heading = this.findViewById(R.id.Heading);
        TextView editLabel = this.findViewById(R.id.EditTimeZoneText);
        Resources resources = this.getResources();
        String invalidText = resources.getString(R.string.invalid);
        String latitudeName = resources.getString(R.string.latitude);
        String longitudeName = resources.getString(R.string.longitude);
        String coordinatesTitle = resources.getString(R.string.coordinates);
        AutoCompleteTextView searchText = this.findViewById(R.id.Search);
        AppCompatImageView infoIcon = this.findViewById(R.id.Icon);
        EditText latitudeEdit = this.findViewById(R.id.EditLatitude);
        EditText longitudeEdit = this.findViewById(R.id.EditLongitude);
        EditText nameEdit = this.findViewById(R.id.EditName);
        IconSpinner zoneSpinner = this.findViewById(R.id.EditTimeZone);
        AppCompatImageButton submitSearch = this.findViewById(R.id.SubmitSearch);
        AppCompatImageButton submitCoords = this.findViewById(R.id.SubmitCoordinates);
        MaterialButton cancelButton = this.findViewById(R.id.location_cancel);
        MaterialButton completeButton = this.findViewById(R.id.location_complete);

        this.resultIntent = new Intent();
        IntentHelper.putExtras(this.resultIntent, IntentHelper.extrasOf(intent));
        // The map fragment receives its layer type through its arguments, which are set before the
        // transaction that adds it is committed.
        arguments.putInt("mapLayerType", Prefs.getMapLayerType(this, false));
        mapFragment.setArguments(arguments);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.GoogleMapFragment, mapFragment, null);
        transaction.commit();

        // All of the setup below runs only when every listed view is found; otherwise no listeners
        // are attached.
        if (searchText != null && latitudeText != null && latitudeEdit != null &&
                longitudeText != null && longitudeEdit != null && heading != null &&
                nameEdit != null && submitSearch != null && submitCoords != null &&
                completeButton != null && cancelButton != null) {

            searchInfoText.setVisibility(manualVisibility);
            infoIcon.setVisibility(manualVisibility);
            infoIcon.setImageResource(Prefs.isDarkTheme(this) ? R.drawable.ic_info_dark : R.drawable.ic_info_light);
            latitudeText.setVisibility(keyVisibility);
            latitudeEdit.setVisibility(keyVisibility);
            longitudeText.setVisibility(keyVisibility);
            longitudeEdit.setVisibility(keyVisibility);
            heading.setText(coordinatesTitle + " (" + AppUtils.timeZoneName(resources) + ")");
            heading.setVisibility(keyVisibility);
            nameEdit.setVisibility(keyVisibility);
            submitSearch.setVisibility(keyVisibility);
            editLabel.setVisibility(keyVisibility);
            zoneSpinner.setVisibility(keyVisibility);
            submitCoords.setVisibility(keyVisibility);

            if (manualSearch) {

                // In search mode the name field is preset from a string resource and completion
                // starts disabled.
                nameEdit.setText(R.string.ephemeris_type);
                completeButton.setEnabled(false);

            } else {

                submitSearch.setImageDrawable(AppUtils.tintedDrawable(this, R.drawable.ic_updates,
                    R.color.black, true));
                submitCoords.setImageDrawable(AppUtils.tintedDrawable(this, R.drawable.ic_updates,
                    R.color.black, true));
            }
            this.setTitle(R.string.select_location);
            // The same coordinates object goes to the map callback and to the complete listener,
            // so both work on one instance.
            mapFragment.setLocationCallback(new LocationCallbackHandler(this, searchText,
                completeButton, mapFragment, latitudeEdit, longitudeEdit, coordinates, gpsButton, pinButton,
                invalidText, latitudeName, longitudeName));

            if (!manualSearch) {

                // The time zone spinner starts on the device's default zone ID.
                zoneSpinner.useAdapter(new IconListAdapter(this, AppUtils.timeZoneItems()));
                zoneSpinner.selectItem(TimeZone.getDefault().getID());
                submitCoords.setOnClickListener(new CoordinateSubmitListener(this, latitudeEdit, longitudeEdit,
                    zoneSpinner, submitCoords));
                submitSearch.setOnClickListener(new LocationSearchClickListener(this, latitudeEdit, longitudeEdit,
                    nameEdit, submitSearch));
            }
            searchText.addTextChangedListener(new LocationTextWatcher(manualSearch, latitudeEdit,
                longitudeEdit, completeButton));
            completeButton.setOnClickListener(new LocationActionClickListener(this, manualSearch, coordinates,
                latitudeEdit, longitudeEdit, nameEdit, searchText, invalidText, resources, latitudeName, longitudeName, coordinatesTitle,
                submitSearch, zoneSpinner, completeButton, cancelButton));
            cancelButton.setOnClickListener(new CancelClickListener(this, this.resultIntent));

            if (manualSearch) {

                // Any earlier tracker is unregistered before being replaced, so at most one is
                // registered. The new tracker's flags go to LocationService.attach after it
                // registers.
                if (this.locationTracker != null) {

                    this.locationTracker.unregister(this);
                }
                this.locationTracker = new LocationTrackerImpl(this, fragmentLayout, searchText, latitudeEdit,
                    longitudeEdit, completeButton);
                this.locationTracker.register(this);
                LocationService.attach(this, this.locationTracker.flags);

            } else {

                // In coordinate mode the search field gets no suggestion adapter.
                searchText.setAdapter(null);
            }
        }
    }

    /**
     * Saves through Database using context, then sets RESULT_OK with resultIntent on activity and
     * finishes it. The save comes first so it runs before the activity closes.
     */
    static void saveLocationAndFinish(MapLocationInputActivity activity, MapLocationInputActivity context, String name,
                                              double latitude, double longitude, double verticalMeters,
                                              String zoneId) {

        Database.saveLocation(context, name, latitude, longitude, verticalMeters, zoneId);
        activity.setResult(RESULT_OK, activity.resultIntent);
        activity.finish();
    }

    @Override
    public final void onDestroy() {

        // The tracker registered in search mode is unregistered here. In coordinate mode it stays
        // null and nothing further happens.
        super.onDestroy();

        if (this.locationTracker != null) {

            this.locationTracker.unregister(this);
        }
    }

}
