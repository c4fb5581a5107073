/*
 * Handles a tap on the coordinate submit button by reading the latitude and longitude fields and,
 * when both lie in range, starting a time-zone lookup for that point with a callback handler that
 * holds this listener. Once a lookup starts, the button is disabled, and further taps within five
 * seconds only show a toast.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

final class CoordinateSubmitListener implements View.OnClickListener {
	final EditText latitudeField;
	final EditText longitudeField;
	final IconSpinner iconSpinner;
	final AppCompatImageButton submitButton;
	final MapLocationInputActivity activity;
	private long lastClickTime;

	CoordinateSubmitListener(MapLocationInputActivity activity, EditText latitudeField, EditText longitudeField, IconSpinner iconSpinner, AppCompatImageButton submitButton) {
		this.activity=activity;
		this.latitudeField=latitudeField;
		this.longitudeField=longitudeField;
		this.iconSpinner=iconSpinner;
		this.submitButton=submitButton;
		this.lastClickTime=0;
	}

	@Override
	public final void onClick(View v) {
		double latitude, longitude;
		long currentTime;

		latitude=AppUtils.parseCoordinate(latitudeField.getText().toString());
		longitude=AppUtils.parseCoordinate(longitudeField.getText().toString());
		currentTime=System.currentTimeMillis();

		// Only a started lookup sets lastClickTime, so taps with out-of-range values never open
		// the wait; a lookup at t=10000 turns taps into a toast until t=14999.
		if(currentTime-lastClickTime<5000L)
			Toast.makeText(activity,R.string.request_in_progress,Toast.LENGTH_SHORT).show();
		else if(latitude>=-90.0 && latitude<=90.0 && longitude>=-180.0 && longitude<=180.0) {
			new TimeZoneLookupTask(latitude,longitude,new ActionCallbackHandler(3,this)).start(activity);
			lastClickTime=currentTime;
			submitButton.setEnabled(false);
		}
	}
}
