/*
 * Rebuilds an OrbitParcelable from one Bundle read from the parcel, with its values keyed "1" to
 * "21" in constructor argument order.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class OrbitParcelableCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        Bundle b = in.readBundle(OrbitParcelableCreator.class.getClassLoader());

        // A missing bundle reads as empty, so every field takes the Bundle default.
        if (b == null) b = new Bundle();

        // Each key must match the writer's key and type at that position; an absent key yields 0,
        // a zero char or null.
        return new OrbitParcelable(b.getInt("1"), b.getChar("2"), b.getInt("3"), b.getInt("4"), b.getString("5"),
                b.getInt("6"), b.getDouble("7"), b.getDouble("8"), b.getDouble("9"), b.getDouble("10"), b.getInt("11"),
                b.getInt("12"), b.getDouble("13"), b.getDouble("14"), b.getDouble("15"), b.getDouble("16"),
                b.getDouble("17"), b.getDouble("18"), b.getInt("19"), b.getDouble("20"), b.getString("21"));
    }

    @Override
    public Object[] newArray(int size) {
        return new OrbitParcelable[size];
    }
}
