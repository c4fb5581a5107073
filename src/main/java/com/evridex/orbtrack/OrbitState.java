/*
 * Parcelable holder of five doubles, a position triple and two velocity components. It can be
 * created zeroed, set directly or copied from another state.
 */
package com.evridex.orbtrack;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrbitState implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new OrbitStateCreator();

    public double posX;
    public double posY;
    public double posZ;
    public double velX;
    public double velY;

    public OrbitState()
    {
        this.posX = 0.0;
        this.posY = 0.0;
        this.posZ = 0.0;
        this.velX = 0.0;
        this.velY = 0.0;
    }

    public OrbitState(final double posX, final double posY, final double posZ, final double velX, final double velY)
    {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.velX = velX;
        this.velY = velY;
    }

    /**
     * Copies each primitive field, so the two states change independently; a null argument throws
     * NullPointerException.
     */
    public OrbitState(final OrbitState orbitState)
    {
        this.posX = orbitState.posX;
        this.posY = orbitState.posY;
        this.posZ = orbitState.posZ;
        this.velX = orbitState.velX;
        this.velY = orbitState.velY;
    }

    @Override
    public final int describeContents()
    {
       return 0;
    }

    @Override
    public final void writeToParcel(final Parcel out, final int flags)
    {
        // Writes the fields in declaration order; any reader of this Parcel must take the five
        // doubles back in exactly this order, or values land in the wrong fields.
        out.writeDouble(this.posX);
        out.writeDouble(this.posY);
        out.writeDouble(this.posZ);
        out.writeDouble(this.velX);
        out.writeDouble(this.velY);
    }
}
