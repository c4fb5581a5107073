package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The propagation state of one orbital: its identity and parsed TLE fields (tle), its mean
 * elements (orbit, null when it has none) and what MathUtils.computeState last computed for it:
 * the ECI vector (eci, km), the ground point (position) and the look angles from the observer
 * (degrees, km, km/s; Double.MAX_VALUE before the first computation).
 */
public final class PropagationState implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new SnapshotCreator();

    public MoonPosition eci, position;
    public OrbitParcelable tle;
    public OrbitElements orbit;
    public double azimuth, elevation, range, rangeRate, julianDate;
    // the SGP4/SDP4 model built from tle, and the error of its last propagation (0 if none)
    MathUtils.Propagator model;
    int error;
    double[] velocity = new double[3];

    public PropagationState()
    {
        this(new MoonPosition(), new MoonPosition(), new OrbitParcelable(), null);
    }

    public PropagationState(PropagationState copy)
    {
        eci = new MoonPosition(copy.eci);
        position = new MoonPosition(copy.position);
        tle = copy.tle;
        orbit = copy.orbit == null ? null : new OrbitElements(copy.orbit);
        model = copy.model;
        error = copy.error;
        velocity = copy.velocity.clone();
        azimuth = copy.azimuth;
        elevation = copy.elevation;
        range = copy.range;
        rangeRate = copy.rangeRate;
        julianDate = copy.julianDate;
    }

    /**
     * A state read back from a parcel; the model is built again from the TLE fields.
     */
    public PropagationState(MoonPosition eci, MoonPosition geo, OrbitParcelable tle, OrbitElements orbit)
    {
        this.eci = eci != null ? eci : new MoonPosition();
        position = geo != null ? geo : new MoonPosition();
        this.tle = tle != null ? tle : new OrbitParcelable();
        this.orbit = orbit;
        if (orbit != null)
            model = TleParser.createSatellite(this.tle).model;
        azimuth = elevation = range = rangeRate = Double.MAX_VALUE;
    }

    // the catalogue number; -1 for the sun, -2 for the moon
    public final int getId()
    {
        return tle.id;
    }

    // the id for the sun (-1), the moon (-2) and other bodies without elements, 0 for a satellite
    public final int getKind()
    {
        return tle.id < 0 ? tle.id : 0;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    // the keys SnapshotCreator reads
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        Bundle b = new Bundle();

        b.putParcelable("eci", eci);
        b.putParcelable("geo", position);
        b.putParcelable("tle", tle);
        b.putParcelable("orbit", orbit);
        dest.writeBundle(b);
    }
}
