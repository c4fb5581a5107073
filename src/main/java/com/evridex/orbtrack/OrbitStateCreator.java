package com.evridex.orbtrack;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the five doubles of an OrbitState in the order writeToParcel writes them.
 */
final class OrbitStateCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        double posX = in.readDouble(), posY = in.readDouble(), posZ = in.readDouble();
        double velX = in.readDouble(), velY = in.readDouble();

        return new OrbitState(posX, posY, posZ, velX, velY);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new OrbitState[size];
    }
}
