/*
 * Rebuilds a PassData from a Parcel by reading one Bundle and passing its keyed values to the
 * constructor.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class SatelliteParcelCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source){
		final ClassLoader loader = SatelliteParcelCreator.class.getClassLoader();

		Bundle bundle = source.readBundle(loader);
		// A missing bundle becomes an empty one, so every string arrives as null and every number
		// and flag as 0 or false.
		if(bundle == null) bundle = new Bundle();

		return new PassData(bundle.getString("name"), bundle.getString("userName"),
			bundle.getInt("norad"), bundle.getString("ownerCode"),
			bundle.getString("ownerName"), bundle.getLong("launchDate"),
			bundle.getString("tleLine1"), bundle.getString("tleLine2"),
			bundle.getLong("tleDate"), bundle.getString("gp"),
			bundle.getLong("updateDate"), bundle.getInt("pathColor"),
			bundle.getByte("orbitalType"), bundle.getBoolean("isSelected"));
	}

	@Override
	public Object[] newArray(int size){
		return new PassData[size];
	}
}
