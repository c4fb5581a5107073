/*
 * Serves place suggestions for a location field's dropdown. matchSuggestions asks the places
 * client for up to five addresses, describe turns each into one line, and getView shows that line
 * in a recycled one-line row. getFilter hands out a ListFilter on this adapter. The suggestions
 * list starts empty and may later be null, which getCount treats as no rows.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for the text typed in a location field, found through the places client.
 */
final class PlacesSuggestionAdapter extends BaseAdapter implements Filterable {

    final Context context;
    final PlacesClient client;
    ArrayList<Address> suggestions = new ArrayList<>(0);

    PlacesSuggestionAdapter(Context context, PlacesClient client) {
        this.context = context;
        this.client = client;
    }

    // Runs on the filter's worker thread; null when nothing matches.
    static ArrayList<Address> matchSuggestions(PlacesSuggestionAdapter adapter, CharSequence input) {
        try {
            List<Address> found = adapter.client.findPlaces(input.toString(), 5);
            // A failed lookup and an empty result both give null. Otherwise the result is copied
            // into an ArrayList, the type that suggestions holds.
            return found == null || found.isEmpty() ? null : new ArrayList<>(found);
        } catch (Exception e) {
            return null;
        }
    }

    static String describe(Address address) {
        // getMaxAddressLineIndex is -1 when the address has no lines. Then the feature name is
        // used, or else the locality, which may itself be null.
        if (address.getMaxAddressLineIndex() >= 0)
            return address.getAddressLine(0);
        return address.getFeatureName() != null ? address.getFeatureName() : address.getLocality();
    }

    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public Address getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is. The inflated one-line layout's root is the TextView cast
        // below.
        if (view == null)
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        ((TextView) view).setText(describe(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new ListFilter(this);
    }
}
