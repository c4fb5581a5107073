package com.evridex.orbtrack;

import android.location.Address;
import android.widget.Filter;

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
        // Runs on the filter's worker thread. Null input produces an empty result and leaves the
        // previous suggestions untouched.
        FilterResults results = new FilterResults();

        if(input != null) {
            //create suggestions
            this.adapter.suggestions =
                    PlacesSuggestionAdapter.matchSuggestions(
                            this.adapter, input);

            if(this.adapter.suggestions != null) {
                results.values = this.adapter.suggestions;
                results.count = this.adapter.suggestions.size();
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

        // An empty or null result invalidates the list instead of refreshing it.
        if(results != null && results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }//else
    }//publishResults
}//ListFilter
