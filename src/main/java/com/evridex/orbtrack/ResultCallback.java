/*
 * A callback receiving an integer result together with the SatellitePass it concerns.
 */
package com.evridex.orbtrack;

public interface ResultCallback
{
  void onResult(int result, SatellitePass pass);
}
