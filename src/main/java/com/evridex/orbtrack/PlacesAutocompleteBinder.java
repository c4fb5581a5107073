/*
 * Attaches Places autocomplete suggestions to the widget settings fragment's noradInput. The base
 * class is given the owner's activity and the container view, and onLocationReady is where the
 * adapter and click listener get installed once a PlacesClient is available.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.google.android.libraries.places.api.net.PlacesClient;

final class PlacesAutocompleteBinder
extends LocationMessageReceiver {

   final WidgetSettingsFragment owner;

   final ViewGroup container;

   PlacesAutocompleteBinder(WidgetSettingsFragment fragment, ViewGroup container) {

      super(0);
      this.owner = fragment;
      this.container = container;
   }

   @Override
   protected final Activity getActivity() {

      return owner.getActivity();
   }

   @Override
   protected final View getAnchorView() {

      return container;
   }

   @Override
   protected final void onLocationReady(Context context, PlacesClient pc) {

      final AutoCompleteTextView noradInput = owner.noradInput;
      // The click listener shares the adapter and this callback, so a picked suggestion is handed
      // back through LocationCallback.
      final LocationCallback callback = new LocationCallback(this, context);
      final PlacesSuggestionAdapter adapter = new PlacesSuggestionAdapter(context, pc);

      // Suggestions start only after three characters are typed.
      noradInput.setThreshold(3);
      noradInput.setAdapter(adapter);
      noradInput.setOnItemClickListener(new SuggestionClickListener(adapter, callback, context));
   }
}
