/*
 * Holds one set of orbital elements plus a type byte, copyable field by field and Parcelable
 * through OrbitElementsCreator.
 */
package com.evridex.orbtrack;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrbitElements implements Parcelable
{
	public OrbitElements() {}
	
	/**
	 * The arguments do not follow the field names: w is inclination, t raan, c argPerigee, m
	 * meanAnomaly and r meanMotion.
	 */
	public OrbitElements( double a, double e, double w, double t, double c, double m, double r, byte _t )
	{
		semiMajorAxis = a;
		eccentricity = e;
		meanMotion = r;
		type = _t;
		
		inclination = w;
		raan = t;
		argPerigee = c;
		meanAnomaly = m;
	}
	
	public OrbitElements( OrbitElements e )
	{
		semiMajorAxis = e.semiMajorAxis;
		eccentricity = e.eccentricity;
		meanMotion = e.meanMotion;
		type = e.type;
		
		inclination = e.inclination;
		raan = e.raan;
		argPerigee = e.argPerigee;
		meanAnomaly = e.meanAnomaly;
	}
	
	public double inclination = 0.0, raan = 0.0, argPerigee = 0.0, meanAnomaly = 0.0;
	public double meanMotion = 0.0, eccentricity = 0.0, semiMajorAxis = 0.0;
	public byte type = 1;
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeDouble( semiMajorAxis );
		dest.writeDouble( eccentricity );
		dest.writeDouble( inclination );
		dest.writeDouble( raan );
		dest.writeDouble( argPerigee );
		dest.writeDouble( meanAnomaly );
		dest.writeDouble( meanMotion );
		dest.writeByte( type );
	}
	
	public static final Creator CREATOR = new OrbitElementsCreator();
}
