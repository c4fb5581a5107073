package com.evridex.orbtrack;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an OrbitElements back in the order writeToParcel writes it: seven doubles, then the type.
 */
final class OrbitElementsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        double a = in.readDouble(), e = in.readDouble(), inclination = in.readDouble(), raan = in.readDouble();
        double argPerigee = in.readDouble(), meanAnomaly = in.readDouble(), meanMotion = in.readDouble();

        return new OrbitElements(a, e, inclination, raan, argPerigee, meanAnomaly, meanMotion, in.readByte());
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new OrbitElements[size];
    }
}
