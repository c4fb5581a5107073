/*
 * Receives coordinates and posts them to the fragment's activity UI thread as a
 * LocationUpdateRunnable; updates that arrive while the fragment has no activity are dropped.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;

final class LocationCallback implements CoordinateListener
{
	final PlacesAutocompleteBinder outer;

	final Context context;

	LocationCallback(final PlacesAutocompleteBinder outer, final Context context)
	{
		this.outer = outer;
		this.context = context;
	}

	@Override
	public final void onLocationChanged(final double latitudeDegrees, final double longitudeDegrees)
	{
		final Activity activity = outer.owner.getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(new LocationUpdateRunnable(this, latitudeDegrees, longitudeDegrees));
		}
	}
}
