/*
 * Abstract satellite record whose equality depends only on the two TLE lines and the gp text; the
 * names, owner and selection play no part.
 */
package com.evridex.orbtrack;

public abstract class SatelliteRecord{
	public abstract String getName();

	public abstract String getUserName();

	public abstract String getTleLine1();

	public abstract String getTleLine2();

	public abstract String getGp();

	public abstract String getOwnerName();

	public abstract boolean isSelected();

	public abstract SatelliteRecord withUserName(String userName);

	public abstract void applyProfile(Holder satelliteProfile);

	@Override
	public final boolean equals(Object other){
		boolean result = false;

		if(other instanceof SatelliteRecord){
			final SatelliteRecord satellite = (SatelliteRecord)other;

			// None of these three getters may return null on this object, or equals throws
			// NullPointerException.
			result = (getTleLine1().equals(satellite.getTleLine1())
				&& getTleLine2().equals(satellite.getTleLine2())
				&& getGp().equals(satellite.getGp()));
		}

		return result;
	}
}
