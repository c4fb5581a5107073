package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * One computed record of an orbital at a time: a point (latitude, longitude, altitude), its look
 * angles (azimuth, elevation in degrees, range in km), illumination, the moon's phase (part of its cycle), the Julian date and the time,
 * and the graph value.
 */
public class PassRecord extends GeoPoint implements Parcelable
{
    public double julianDate, value;
    public double azimuth, elevation, range, illumination, phase;
    public Calendar time;
    public String note;

    public PassRecord() {}

    /**
     * A point of a track at julianDate. The time is taken in the zone of timeBase, or else the
     * zone zoneId (the default zone when null).
     */
    public PassRecord(Context context, double latitude, double longitude, double altitude, double julianDate, Calendar timeBase,
                      String zoneId, double value, String note, String previousNote)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.julianDate = julianDate;
        this.value = value;
        this.note = note != null ? note : previousNote;
        time = MathUtils.toCalendar(julianDate, timeBase != null ? timeBase.getTimeZone() : (zoneId != null ? TimeZone.getTimeZone(zoneId) : null));
    }

    public PassRecord(PassRecord other)
    {
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        julianDate = other.julianDate;
        value = other.value;
        azimuth = other.azimuth;
        elevation = other.elevation;
        range = other.range;
        illumination = other.illumination;
        time = other.time == null ? null : (Calendar)other.time.clone();
        note = other.note;
        phase = other.phase;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        Bundle b = new Bundle();

        b.putDoubleArray("values", new double[]{latitude, longitude, altitude, julianDate, value, azimuth, elevation, range, illumination, phase});
        b.putString("zone", time != null ? time.getTimeZone().getID() : null);
        b.putString("note", note);
        dest.writeBundle(b);
    }

    public static final Parcelable.Creator<PassRecord> CREATOR = new Parcelable.Creator<PassRecord>()
    {
        @Override
        public PassRecord createFromParcel(Parcel in)
        {
            Bundle b = in.readBundle(PassRecord.class.getClassLoader());
            double[] values = b.getDoubleArray("values");
            PassRecord record = new PassRecord();

            record.latitude = values[0];
            record.longitude = values[1];
            record.altitude = values[2];
            record.julianDate = values[3];
            record.value = values[4];
            record.azimuth = values[5];
            record.elevation = values[6];
            record.range = values[7];
            record.illumination = values[8];
            if (b.getString("zone") != null)
                record.time = MathUtils.toCalendar(record.julianDate, TimeZone.getTimeZone(b.getString("zone")));
            record.note = b.getString("note");
            record.phase = values[9];
            return record;
        }

        @Override
        public PassRecord[] newArray(int size)
        {
            return new PassRecord[size];
        }
    };
}
