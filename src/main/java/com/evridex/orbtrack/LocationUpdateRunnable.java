/*
 * Runs on the UI thread: stores the received latitude and longitude in the shared widget settings'
 * secondary pass location, resets altitude to zero, enables the fragment's done action, then
 * applies the noradInput text as the locationName setting.
 */
package com.evridex.orbtrack;

final class LocationUpdateRunnable implements Runnable
{
	final LocationCallback outer;
	final double latitude;
	final double longitude;

	LocationUpdateRunnable(final LocationCallback outer, final double latitudeDegrees, final double longitudeDegrees)
	{
		this.outer = outer;
		latitude = latitudeDegrees;
		longitude = longitudeDegrees;
	}

	@Override
	public final void run()
	{
		WidgetConfigActivity.settings.location.secondaryPass.geo.latitude = latitude;
		WidgetConfigActivity.settings.location.secondaryPass.geo.longitude = longitude;
		WidgetConfigActivity.settings.location.secondaryPass.geo.altitude = 0.0;

		WidgetSettingsFragment.setDoneEnabled(outer.outer.owner, true);
		WidgetSettingsFragment.applySettingFrom(outer.outer.owner, outer.context, "locationName", outer.outer.owner.noradInput.getText().toString());
	}
}
