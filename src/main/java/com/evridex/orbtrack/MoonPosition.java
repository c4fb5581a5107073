package com.evridex.orbtrack;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position: geodetic or spherical (latitude, longitude, altitude or distance, speed) and
 * cartesian (x, y, z). A new position is unset, its latitude and longitude Double.MAX_VALUE.
 */
public class MoonPosition extends GeoPoint implements Parcelable
{
    public double speed, distance;
    public double x, y, z;

    public MoonPosition() {}

    public MoonPosition(MoonPosition copy)
    {
        latitude = copy.latitude;
        longitude = copy.longitude;
        altitude = copy.altitude;
        speed = copy.speed;
        distance = copy.distance;
        x = copy.x;
        y = copy.y;
        z = copy.z;
    }

    /**
     * A cartesian vector with its speed and distance.
     */
    public MoonPosition(double x, double y, double z, double speed, double distance)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.speed = speed;
        this.distance = distance;
    }

    public final boolean isSet()
    {
        return latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeDouble(speed);
        dest.writeDouble(distance);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeDouble(z);
    }

    public static final Parcelable.Creator<MoonPosition> CREATOR = new Parcelable.Creator<MoonPosition>()
    {
        @Override
        public MoonPosition createFromParcel(Parcel in)
        {
            MoonPosition position = new MoonPosition();

            position.latitude = in.readDouble();
            position.longitude = in.readDouble();
            position.altitude = in.readDouble();
            position.speed = in.readDouble();
            position.distance = in.readDouble();
            position.x = in.readDouble();
            position.y = in.readDouble();
            position.z = in.readDouble();
            return position;
        }

        @Override
        public MoonPosition[] newArray(int size)
        {
            return new MoonPosition[size];
        }
    };
}
