/*
 * Rebuilds a SatellitePass from a parcel that holds a single Bundle. Each field is read under a
 * fixed key, the start and end times are turned back into Calendars with their saved zone names,
 * and everything goes into the SatellitePass constructor. newArray supplies a typed array for the
 * Parcelable machinery.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

//creates a satellite pass from the given parcel
final class PassInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel p)
    {
        // The class loader is passed so that the bundle can unpack the nested PropagationState and
        // view parcelables.
        Bundle bundle = p.readBundle(PassInfoCreator.class.getClassLoader());

        if (bundle == null)
        {
            // A missing bundle becomes an empty one, so numbers read as 0, booleans as false and
            // objects as null instead of failing.
            bundle = new Bundle();
        }

        // Keys must match the ones used when the pass was written; a key that differs silently
        // reads its default.
        int id = bundle.getInt("id");
        double azStart = bundle.getDouble("azStart");
        double azEnd = bundle.getDouble("azEnd");
        double azTravel = bundle.getDouble("azTravel");
        double maxElevation = bundle.getDouble("elMax");
        double bestAz = bundle.getDouble("closestAz");
        double bestEl = bundle.getDouble("closestEl");
        boolean isFinderBusy = bundle.getBoolean("calculating");
        boolean containsCalculatedPass = bundle.getBoolean("foundPass");
        boolean isPredictionComplete = bundle.getBoolean("finishedCalc");
        boolean isCalcAtPass = bundle.getBoolean("foundPassStart");
        boolean isPositionAtPass = bundle.getBoolean("passProgress");

        //prepare location and time information when needed
        String startZone = bundle.getString("zoneStart");
        long startTime = bundle.getLong("timeStart");

        String endZone = bundle.getString("zoneEnd");
        long endTime = bundle.getLong("timeEnd");

        String duration = bundle.getString("duration");

        Parcelable[] startViews = bundle.getParcelableArray("views");
        Parcelable[] endViews = bundle.getParcelableArray("views2");
        PropagationState satellite = bundle.getParcelable("satellite");
        double illumination = bundle.getDouble("illum");
        String tle2line0 = bundle.getString("pn");

        // Each time is paired with its own zone name, so the start and end may carry different
        // zones.
        Calendar passZStart = AppUtils.getCalendar(startZone, startTime);
        Calendar passZEnd = AppUtils.getCalendar(endZone, endTime);

        return new SatellitePass(id, azStart, azEnd, azTravel, maxElevation, bestAz, bestEl,
                isFinderBusy, containsCalculatedPass, isPredictionComplete, isCalcAtPass, isPositionAtPass,
                passZStart, passZEnd, duration, startViews, endViews, satellite, illumination, tle2line0);
    }


    @Override
    public final Object[] newArray(int i)
    {
        return new SatellitePass[i];
    }
}
