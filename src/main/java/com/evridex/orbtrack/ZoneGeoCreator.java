/*
 * Rebuilds a ZonedLocation from the Bundle that ZonedLocation.writeToParcel writes, reading the
 * keys tzId and geo. A missing bundle is replaced by an empty one.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class ZoneGeoCreator implements Parcelable.Creator
{
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel in)
    {
        Bundle b = in.readBundle(ZoneGeoCreator.class.getClassLoader());

        if (b == null)
        {
            b = new Bundle();
        }

        // From an empty bundle, tzId reads as null, and the constructor then falls back to the
        // device's default time zone.
        return new ZonedLocation(b.getString("tzId"), (MoonPosition) b.getParcelable("geo"));
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size)
    {
        return new ZonedLocation[size];
    }
}
