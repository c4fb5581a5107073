/*
 * Computes azimuth and elevation in radians and longitude in degrees for the Sun, the Moon, a
 * planet or id -11 at a given time. The body's vector is rotated by latitude and by -lonRad.
 */
package com.evridex.orbtrack;

public final class SolarGeometry
{
	SolarGeometry( int objectID, double time, double latitude, double lonRad, double tilt )
	{
		MoonPosition eci = MathUtils.toVector(
			( objectID == OrbitalIds.MOON ? MoonCalculator.computeMoonState( time ) : MathUtils.getPlanetPosition( time, objectID ) )
		);

		// Planet vectors have Earth's position (planet 0) subtracted; the Moon, the Sun and -11
		// are used as computed.
		if( objectID != OrbitalIds.MOON && objectID != OrbitalIds.SUN && objectID != -11 )
		{
			MoonPosition earth = (
				MathUtils.toVector( MathUtils.getPlanetPosition( time, 0 ) )
			);
			eci.x -= earth.x;
			eci.y -= earth.y;
			eci.z -= earth.z;
		}

		if( objectID == -11 )
		{
			// Id -11 ignores latitude and uses a fixed vector and a fixed longitude.
			distance = 4.0681141E15;

			MoonPosition gEci = new MoonPosition( 90.0, 0.0, 4.0681141E15, 0.0, 4.0681141E15 );
			MoonPosition h1 = MathUtils.rotate( gEci, -lonRad, 2 );

			azimuth = Math.atan2( -h1.y, h1.x );
			longitude = 37.953;
			elevation = Math.atan2( gEci.z, Math.sqrt( gEci.y * gEci.y + gEci.x * gEci.x ) );
		}
		else
		{
			MoonPosition h = MathUtils.rotate( eci, Math.toRadians( latitude ), 0 ),
				h1 = MathUtils.rotate( h, -lonRad, 2 );

			azimuth = Math.atan2( -h1.y, h1.x );
			// For h = (1, 1, 0) this gives longitude 45 degrees and elevation 0.
			longitude = Math.toDegrees( Math.atan2( h.y, h.x ) );
			elevation = Math.atan2( h.z, Math.sqrt( h.y * h.y + h.x * h.x ) );

			MoonPosition h3 = MathUtils.rotate( h1, Math.toRadians( tilt ) - ( Math.PI / 2.0 ), 1 );

			distance = ( Math.sqrt( h3.z * h3.z + ( h3.y * h3.y + h3.x * h3.x ) ) * 1.49597870691E8 );
		}
	}

	final double elevation, azimuth, longitude, distance;
}
