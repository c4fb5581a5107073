/*
 * Mutable latitude and longitude pair, both zero until assigned.
 */
package com.evridex.orbtrack;

final class Coordinates
{
	Coordinates() {}
	
	public double latitude = 0.0;
	public double longitude = 0.0;
}
