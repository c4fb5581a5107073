/*
 * A time zone paired with a MoonPosition that holds latitude, longitude and altitude. It is
 * parceled as a single Bundle keyed tzId and geo and is rebuilt by ZoneGeoCreator, which is set as
 * CREATOR.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

public final class ZonedLocation implements Parcelable
{
    public TimeZone timeZone;
    public final MoonPosition geo;

    ZonedLocation()
    {
        this.timeZone = TimeZone.getDefault();
        this.geo = new MoonPosition();
    }

    ZonedLocation(String zoneId, MoonPosition position)
    {
        this.timeZone = zoneId != null ? TimeZone.getTimeZone(zoneId) : TimeZone.getDefault();
        // geo is always a new MoonPosition built from the one passed in, not the passed reference
        // itself.
        this.geo = new MoonPosition(position);
    }

    /**
     * Returns false only when the other location has exactly equal latitude, longitude and
     * altitude. Null counts as different, and the time zone is never compared.
     */
    public final boolean isDifferentFrom(ZonedLocation location)
    {
        if (location != null)
        {
            MoonPosition geo = this.geo;
            double latitude = geo.latitude;
            MoonPosition otherGeo = location.geo;

            if (latitude == otherGeo.latitude && geo.longitude == otherGeo.longitude && geo.altitude == otherGeo.altitude)
            {
                return false;
            }
        }
        return true;
    }

    public static final Parcelable.Creator CREATOR = new ZoneGeoCreator();

    @Override // android.os.Parcelable
    public final int describeContents()
    {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags)
    {
        Bundle b = new Bundle();

        b.putString("tzId", this.timeZone.getID());
        b.putParcelable("geo", this.geo);
        parcel.writeBundle(b);
    }
}
