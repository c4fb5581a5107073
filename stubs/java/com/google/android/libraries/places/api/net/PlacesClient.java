// Stand-in for the Google Places client, which no registry serves in a usable version: the app's
// place search is handed on to Android's own Geocoder.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    private final Geocoder geocoder;

    public PlacesClient(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    // The places whose name matches the query, best first.
    public List<Address> findPlaces(String query, int maxResults) throws IOException {
        return geocoder.getFromLocationName(query, maxResults);
    }
}
