/*
 * Forwards the most recent location from each fused location result to the LocationService this
 * callback was built for.
 */
package com.evridex.orbtrack;

final class LocationUpdateCallback extends com.google.android.gms.location.LocationCallback
{
  final LocationService service;

  public final void onLocationResult(com.google.android.gms.location.LocationResult result)
  {
    super.onLocationResult(result);
    this.service.updateLocation(result.getLastLocation());
  }

  LocationUpdateCallback(LocationService service)
  {
    this.service = service;
  }
}
