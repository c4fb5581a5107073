/*
 * Runs a pass calculation as a background task. doInBackground unpacks a nine-slot parameter array
 * and copies any given passes into a list. It then hands everything to
 * CalculateService.calculatePasses, together with the mode byte and the result callback fixed at
 * construction.
 */
package com.evridex.orbtrack;

import java.util.ArrayList;

public final class CalculateTask extends BackgroundTask
{
  private final ResultCallback callback;
  private final byte mode;

  @Override
  protected final Object doInBackground(Object[] parameters)
  {
    // The slots must come in this order: context, task, pass array, callback array, location, then
    // four boxed Doubles (minimum elevation, intersect angle, start and end time). A wrong type in
    // any slot throws ClassCastException.
    android.content.Context context = (android.content.Context)parameters[0];
    CalculateTask task = (CalculateTask)parameters[1];
    SatellitePass[] targetSatellite = (SatellitePass[])parameters[2];
    com.evridex.orbtrack.CallbackRunnable[] callbacks = (com.evridex.orbtrack.CallbackRunnable[])parameters[3];
    com.evridex.orbtrack.ZonedLocation location = (com.evridex.orbtrack.ZonedLocation)parameters[4];
    double minElevation = ((Double)parameters[5]).doubleValue();
    double intersectAngle = ((Double)parameters[6]).doubleValue();
    double startTime = ((Double)parameters[7]).doubleValue();
    double endTime = ((Double)parameters[8]).doubleValue();

    ArrayList<SatellitePass> foundPasses = new ArrayList<>();
    // A null pass array leaves the list empty rather than failing, so the service always gets a
    // non-null list.
    if (targetSatellite != null)
      java.util.Collections.addAll(foundPasses, targetSatellite);
    CalculateService.calculatePasses(task, context, this.mode, foundPasses, callbacks, location, minElevation, intersectAngle, startTime, endTime, this.callback);

    return null;
  }

  public CalculateTask(byte objectKey, ResultCallback callback)
  {
    this.mode = objectKey;
    this.callback = callback;
  }
}
