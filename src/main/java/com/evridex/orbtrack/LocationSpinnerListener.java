package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class LocationSpinnerListener implements AdapterView.OnItemSelectedListener {



    LocationSpinnerListener(WidgetSettingsFragment type, ArrayList loc, PlanetRecord[] res, Context parent) {

        this.owner = type;
        this.locations = loc;
        this.entries = res;
        this.context = parent;
    }




    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {

        SpinnerItem selected;
        // Source type 0 is not a named location, and 3 is the current device location. Every other
        // value is a named saved location.
        byte locType = (Byte)this.owner.locationSpinner.getSelectedValue((byte) 0);
        boolean isCurrentLocation = locType == 3;
        boolean isNamedLocation = locType != 0 && !isCurrentLocation;

        // pos indexes locations directly, but entries is read at pos - 1, so spinner position 0
        // has no matching record.
        selected = (SpinnerItem)this.locations.get(pos);

        // Writes go straight to the shared AppSettings.widgetData.
        AppSettings.widgetData.location.sourceType = locType;
        AppSettings.widgetData.location.itemType = (Byte)selected.value;
        // The current location uses its stored name instead of the spinner text.
        AppSettings.widgetData.location.name = isCurrentLocation ? AppSettings.widgetData.location.currentName : selected.text;

        if(isNamedLocation) {

            PlanetRecord record = this.entries[pos - 1];
            AppSettings.widgetData.location.id = record.id;
            AppSettings.widgetData.location.zone = record.zone;
            AppSettings.widgetData.location.observer.geo.latitude = record.latitude;
            AppSettings.widgetData.location.observer.geo.longitude = record.longitude;
            AppSettings.widgetData.location.observer.geo.altitude = record.altitudeKm;
        }
        else {
            // Unnamed sources clear id to -1 and zone to null, but the observer coordinates keep
            // their previous values.
            AppSettings.widgetData.location.id = -1;
            AppSettings.widgetData.location.zone = null;
        }

        // The preview is refreshed before the name is saved.
        this.owner.updatePreview();
        WidgetSettingsFragment.saveString(this.owner, this.context, "locationName", AppSettings.widgetData.location.name);
        // The location counts as ready unless it is the current location and no position has been
        // set yet.
        WidgetSettingsFragment.setLocationReady(this.owner, !isCurrentLocation || AppSettings.widgetData.location.currentObserver.geo.isSet());
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        //do nothing
    }




    final WidgetSettingsFragment owner;
    final ArrayList locations;
    final PlanetRecord[] entries;
    final Context context;
}
