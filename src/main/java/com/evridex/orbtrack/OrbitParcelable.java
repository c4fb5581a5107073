/*
 * Holds one orbital entry's numbers and texts, and can travel as a Parcelable or through Java
 * serialization. writeToParcel packs all fields into one Bundle keyed "1" to "21", following the
 * full constructor's parameter order, and CREATOR supplies the Parcelable factory.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class OrbitParcelable implements Parcelable, Serializable {

    public static final Parcelable.Creator CREATOR = new OrbitParcelableCreator();


    public OrbitParcelable() {

        // id is set to Integer.MIN_VALUE; the other fields keep the Java defaults of 0, '\0' and
        // null.
        this.id = Integer.MIN_VALUE;
        this.type = 0;
        this.latitude = 0;
    }

    public OrbitParcelable(int id, char symbol, int type, int index, String label, int count, double latitude, double longitude, double altitude, double inclination, int period, int rank, double rangeStart, double rangeEnd, double duration, double distance, double magnitude, double speed, int flags, double weight, String note) {

        this.id = id;
        this.symbol = symbol;
        this.type = type;
        this.index = index;
        this.label = label;
        this.count = count;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.inclination = inclination;
        this.period = period;
        this.rank = rank;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.duration = duration;
        this.distance = distance;
        this.magnitude = magnitude;
        this.speed = speed;
        this.flags = flags;
        this.weight = weight;
        this.note = note;
    }




    @Override
    public final int describeContents() {

        // 0 means the parcel carries no file descriptors.
        return 0;
    }




    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // Because the fields sit in a Bundle, a reader must use the same string keys and matching
        // getters, for example getChar for key "2", or it will not get the values back.
        Bundle bundle = new Bundle();
        bundle.putInt("1", this.id);
        bundle.putChar("2", this.symbol);
        bundle.putInt("3", this.type);
        bundle.putInt("4", this.index);
        bundle.putString("5", this.label);
        bundle.putInt("6", this.count);
        bundle.putDouble("7", this.latitude);
        bundle.putDouble("8", this.longitude);
        bundle.putDouble("9", this.altitude);
        bundle.putDouble("10", this.inclination);
        bundle.putInt("11", this.period);
        bundle.putInt("12", this.rank);
        bundle.putDouble("13", this.rangeStart);
        bundle.putDouble("14", this.rangeEnd);
        bundle.putDouble("15", this.duration);
        bundle.putDouble("16", this.distance);
        bundle.putDouble("17", this.magnitude);
        bundle.putDouble("18", this.speed);
        // This writes the field this.flags, not the flags argument of this method.
        bundle.putInt("19", this.flags);
        bundle.putDouble("20", this.weight);
        bundle.putString("21", this.note);
        dest.writeBundle(bundle);
    }




    /**
     * Java serialization writes these fields directly and does not use the Bundle keys.
     */
    public int id, type, index, count, period, rank, flags;
    public double latitude, longitude, altitude, inclination, rangeStart, rangeEnd, duration,
            distance, magnitude, speed, weight;
    public char symbol;
    public String label, note;
}
