package com.evridex.orbtrack;

import android.location.Address;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * {@link Filter} implementation matching suggestions for the adapter.
 *
 */
final class ListFilter extends Filter {
    //suggestion list adapter
    final PlacesSuggestionAdapter adapter;

    /**
     * Constructs a filter associated with a list.
     *
     * @param adapter Suggestion adapter.
     */
    ListFilter(final PlacesSuggestionAdapter adapter) {
        // Fills the adapter's suggestion list for the adapter.
        super();

        this.adapter = adapter;
    }//ListFilter

    @Override
    protected FilterResults performFiltering(CharSequence input) {
        // Runs on the filter's worker thread, so the suggestions are only handed to
        // publishResults. Null input produces an empty result and leaves the previous suggestions
        // untouched.
        FilterResults results = new FilterResults();

        if(input != null) {
            //create suggestions
            ArrayList<Address> suggestions =
                    PlacesSuggestionAdapter.matchSuggestions(
                            this.adapter, input);

            if(suggestions != null) {
                results.values = suggestions;
                results.count = suggestions.size();
            }//if
        }//if

        return results;
    }//performFiltering

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // A picked suggestion fills the field with its text as listed.
        return PlacesSuggestionAdapter.describe((Address) resultValue);
    }//convertResultToString

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {

        // The suggestions change on the UI thread that reads them. An empty or null result
        // invalidates the list instead of refreshing it.
        if(constraint != null && results != null) {
            this.adapter.suggestions = (ArrayList<Address>) results.values;
        }//if

        if(results != null && results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }//else
    }//publishResults
}//ListFilter
