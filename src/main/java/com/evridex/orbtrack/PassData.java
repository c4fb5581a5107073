/*
 * Holds one orbital object's catalog fields and its parsed orbital elements, and writes them to a
 * Parcel as a single Bundle. The constructor builds the elements from the gp JSON when that parses
 * and otherwise from the two TLE lines. It then fills an unset tleDate from the epoch of the
 * elements and sets recent when that date is at most 365 days before now. getDisplayName prefers a
 * non-empty user name over name.
 */
package com.evridex.orbtrack;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public final class PassData implements Parcelable, Serializable {
	public static final Parcelable.Creator CREATOR = new SatelliteParcelCreator();

	private final String userName;
	public final String name;
	public final int norad;
	public String ownerCode;
	public final String ownerName;
	public final String tleLine1;
	public final String tleLine2;
	public final String gp;
	public OrbitalElements elements;
	public long tleDate;
	public final long updateDate;
	public int pathColor;
	public final byte orbitalType;
	public boolean selected;
	public final long launchDate;
	public final boolean recent;

	/**
	 * A null userName becomes "", so
	 * getDisplayName can compare without a null check.
	 */
	public PassData(String name, String userName, int norad, String ownerCode, String ownerName, long launchDate, String tleLine1, String tleLine2, long tleDate, String gp, long updateDate, int pathColor, byte orbitalType, boolean selected) {
		OrbitalElements parsed = null;
		boolean bl;
		double d;
		this.name = name;
		this.userName = userName != null ? userName : "";
		this.norad = norad;
		this.ownerCode = ownerCode;
		this.ownerName = ownerName;
		this.tleLine1 = tleLine1;
		this.tleLine2 = tleLine2;
		this.gp = gp;
		this.elements = null;
		// Skipped when gp is null or empty. If the JSON or its conversion throws, parsed stays
		// null and the TLE lines are used.
		if (gp != null && !gp.equals("")) {
			try {
				parsed = MathUtils.parseJson(new JSONObject[]{new JSONObject(gp)})[0];
			} catch (Exception ignored) {
			}
			this.elements = parsed;
		}
		if (this.elements == null) {
			this.elements = MathUtils.parseTle(tleLine1, tleLine2);
		}
		this.tleDate = tleDate;
		this.updateDate = updateDate;
		this.pathColor = pathColor;
		this.orbitalType = orbitalType;
		this.selected = selected;
		this.launchDate = launchDate;
		// Both -1 and 0 count as unset. The epoch fills the date in unless satelliteNumber is
		// Integer.MIN_VALUE, and in that case the date stays unset.
		if (this.tleDate == -1L || this.tleDate == 0L) {
			if (this.elements.satelliteNumber != Integer.MIN_VALUE) {
				this.tleDate = AppUtils.epochToCalendar(this.elements.epoch).getTimeInMillis();
			}
		}
		bl = true;
		long l = this.tleDate;
		// For example, a tleDate 400 days ago gives d of about 400, so recent is false, while one
		// 10 days ago gives recent true. A date still at 0 counts from 1970, so recent is false.
		long time = System.currentTimeMillis() - l;
		// age of the data in days
		d = (double) time / AppUtils.MS_PER_DAY;

		// bl is always true at this point, so this amounts to d <= 365.
		this.recent = !(d <= 365.0D) ? false : bl;
	}

	/**
	 * Builds an item with no user name, owner name, TLE or gp data and dates of 0. The elements
	 * therefore come from parseTle with two null lines, and the path is dark gray and selected.
	 */
	public PassData(String name, int norad, String ownerCode, long launchDate, byte orbitalType) {
		this(name, null, norad, ownerCode, null, launchDate, null, null, 0L, null, 0L, Color.DKGRAY, orbitalType, true);
	}

	public final String getDisplayName() {
		return !this.userName.equals("") ? this.userName : this.name;
	}

	public final int describeContents() {
		return 0;
	}

	/**
	 * The keys mirror the long constructor's arguments. tleDate is written after any fill-in from
	 * the epoch, and ownerCode with whatever value it holds at the time.
	 */
	public final void writeToParcel(Parcel dest, int params) {
		Bundle bundle = new Bundle();
		bundle.putString("name", this.name);
		bundle.putString("userName", this.userName);
		bundle.putInt("norad", this.norad);
		bundle.putString("ownerCode", this.ownerCode);
		bundle.putString("ownerName", this.ownerName);
		bundle.putLong("launchDate", this.launchDate);
		bundle.putString("tleLine1", this.tleLine1);
		bundle.putString("tleLine2", this.tleLine2);
		bundle.putLong("tleDate", this.tleDate);
		bundle.putString("gp", this.gp);
		bundle.putLong("updateDate", this.updateDate);
		bundle.putInt("pathColor", this.pathColor);
		bundle.putByte("orbitalType", this.orbitalType);
		bundle.putBoolean("isSelected", this.selected);
		dest.writeBundle(bundle);
	}
}
