/*
 * Reacts to a satellite-source preference change by pointing the linked SwitchPreference at that
 * source's settings and telling the Database when the stored source differs from the old one.
 */
package com.evridex.orbtrack;

import android.content.Context;

import androidx.preference.Preference;

final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener
{
	final Preference preference;
	final Context context;
    final boolean isGlobal;

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        final boolean sharingSats = PrefUtils.getBoolean(context, "SatelliteSourceShared");
        // A global handler with unshared sources follows the default source instead of newValue.
        final byte newSatelliteSource = ((this.isGlobal && !sharingSats) ? Integer.valueOf(PrefUtils.getDefaultSatelliteSource(context)).byteValue() : (Byte) newValue);
        // Global handlers treat newValue as the old source; others read the stored source, and
        // comparing it to the stored source below decides whether Database is told.
        final byte oldSatelliteSource = this.isGlobal ? ((Byte) newValue) : Integer.valueOf(PrefUtils.getSatelliteSource(context)).byteValue();
        final boolean isGP = PrefUtils.getSourceBoolean(context, "SatelliteSourceUseGP" + newSatelliteSource, newSatelliteSource);
        final SwitchPreference castPref = ((SwitchPreference) this.preference);

        castPref.setSubKey(String.valueOf(newSatelliteSource));
        // The switch's default is the opposite of the GP setting, and it is disabled for sources 1
        // and 4.
        castPref.setDefaultChecked(!isGP);
        castPref.setEnabled(newSatelliteSource != 1 && newSatelliteSource != 4);

        //source changed?
        if(oldSatelliteSource != PrefUtils.getSatelliteSource(context)) Database.onSatelliteSourceChanged(context);

        // Returning true lets the preference keep newValue.
        return true;
    }

	PreferenceChangeHandler(Context context, boolean isGlobal, CustomPreference preference)
	{
		this.context = context;
        this.isGlobal = isGlobal;
		this.preference = preference;
	}
}
