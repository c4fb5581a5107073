/*
 * Saves the value behind a chosen spinner row into SharedPreferences under a fixed key, but only
 * if the IconListPreference's change listener accepts it.
 */
package com.evridex.orbtrack;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class PreferenceSpinnerListener implements AdapterView.OnItemSelectedListener{
	final IconListPreference preference;
	final SharedPreferences.Editor editor;
	final String key;

	PreferenceSpinnerListener(IconListPreference preference, SharedPreferences.Editor editor, String key){
		this.preference = preference;
		this.editor = editor;
		this.key = key;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
		// Positions outside the values array, including AdapterView.INVALID_POSITION, are ignored.
		if(position < 0 || position >= preference.values.length) return;

		if(preference.callChangeListener(preference.values[position])){
			final Object value = preference.values[position];

			// Byte values are widened and stored with putInt. A value of any other unlisted type
			// writes nothing, though apply still runs.
			if(value instanceof Boolean) editor.putBoolean(key, (Boolean)value);
			else if(value instanceof Byte) editor.putInt(key, (Byte)value);
			else if(value instanceof Integer) editor.putInt(key, (Integer)value);
			else if(value instanceof Long) editor.putLong(key, (Long)value);
			else if(value instanceof String) editor.putString(key, (String)value);

			editor.apply();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent){
	}
}
