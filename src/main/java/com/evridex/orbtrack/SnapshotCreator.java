/*
 * Rebuilds a PropagationState from a parcelled Bundle holding eci, geo, tle and orbit entries,
 * using this class's loader to unparcel them.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class SnapshotCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel( Parcel source )
	{
		Bundle b = source.readBundle( SnapshotCreator.class.getClassLoader() );

		// A null bundle becomes an empty one, so all four values arrive as null rather than
		// failing.
		if( b == null )
			b = new Bundle();

		return new PropagationState(
			b.getParcelable( "eci" ),
			b.getParcelable( "geo" ),
			b.getParcelable( "tle" ),
			b.getParcelable( "orbit" )
		);
	}
	@Override
	public final Object[] newArray( int size )
	{
		return new PropagationState[ size ];
	}
}
