/*
 * Applies a location spinner choice to the widget settings being configured. The location type
 * comes from the fragment's type spinner: 3 means the current location, and any value other than 0
 * or 3 means a saved location, whose id, zone and coordinates are copied from entries. Afterwards
 * the fragment refreshes its views and applies the location name. The done button is enabled
 * unless the current location is chosen while the secondary position is not set.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class LocationSpinnerListener implements AdapterView.OnItemSelectedListener {



    LocationSpinnerListener(WidgetSettingsFragment owner, ArrayList locations, LocationRecord[] entries, Context context) {

        this.owner = owner;
        this.locations = locations;
        this.entries = entries;
        this.context = context;
    }




    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {

        SpinnerItem selected;
        byte locType = (Byte)this.owner.typeSpinner.getSelectedValue((byte) 0);
        boolean isCurrentLocation = locType == 3;
        boolean isNamedLocation = locType != 0 && !isCurrentLocation;

        selected = (SpinnerItem)this.locations.get(pos);

        // Writes go straight to the widget being set up.
        WidgetConfigActivity.settings.location.kind = locType;
        WidgetConfigActivity.settings.location.flag = (Byte)selected.value;
        // The current location keeps its existing label as its name; other types take the spinner
        // text.
        WidgetConfigActivity.settings.location.name = isCurrentLocation ? WidgetConfigActivity.settings.location.label : selected.text;

        if(isNamedLocation) {

            // entries is offset by one against the spinner list, so position 2 reads entries[1].
            // Position 0 has no record and must not be selected while a saved-location type is
            // active.
            LocationRecord record = this.entries[pos - 1];
            WidgetConfigActivity.settings.location.index = record.id;
            WidgetConfigActivity.settings.location.primaryPass = new ZonedLocation(record.zoneId, WidgetConfigActivity.settings.location.primaryPass.geo);
            WidgetConfigActivity.settings.location.primaryPass.geo.latitude = record.latitude;
            WidgetConfigActivity.settings.location.primaryPass.geo.longitude = record.longitude;
            WidgetConfigActivity.settings.location.primaryPass.geo.altitude = record.altitudeKm;
        }
        else {
            // Types other than saved locations clear the index to -1 and drop the zone id, while
            // passing the existing geo along.
            WidgetConfigActivity.settings.location.index = -1;
            WidgetConfigActivity.settings.location.primaryPass = new ZonedLocation(null, WidgetConfigActivity.settings.location.primaryPass.geo);
        }

        this.owner.updateViews();
        WidgetSettingsFragment.applySettingFrom(this.owner, this.context, "locationName", WidgetConfigActivity.settings.location.name);
        WidgetSettingsFragment.setDoneEnabled(this.owner, !isCurrentLocation || WidgetConfigActivity.settings.location.secondaryPass.geo.isSet());
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        //do nothing
    }




    final WidgetSettingsFragment owner;
    final ArrayList locations;
    final LocationRecord[] entries;
    final Context context;
}
