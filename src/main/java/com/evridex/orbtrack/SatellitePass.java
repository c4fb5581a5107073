/*
 * Holds the computed pass of a satellite, with an optional secondary satellite, over the observer:
 * start and end azimuth and time, maximum elevation, closest approach, calculation flags and the
 * PassRecord arrays of sampled views. Double.MAX_VALUE marks angles not yet found and null times
 * an unknown start or end; getMidTime, progressAt and isInProgress turn the times into a midpoint,
 * a percentage and a live flag. writeToParcel packs the fields into one Bundle keyed by name,
 * CREATOR is a PassInfoCreator, and copyFrom takes pass data from another instance with fresh
 * PassRecord copies.
 */
package com.evridex.orbtrack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SatellitePass extends CheckableItem implements Parcelable
{
	/**
	 * Integer.MIN_VALUE when there is no secondary satellite.
	 */
	public int secondarySatelliteId;
	public double azStart;
	public double azEnd;
	public double azTravel;
	public double elMax;
	public double closestAz;
	public double closestEl;
	public boolean foundPassStart;
	public boolean calculating;
	public boolean foundPass;
	public boolean finishedCalc;
	/**
	 * Final, so copyFrom leaves it as set at construction.
	 */
	public final boolean passProgress;
	public Calendar timeStart, timeEnd;
	public PropagationState satellite;
	public PropagationState secondarySatellite;	// null if there's no sub-satellite
	public String duration;
	double illum;
	public PassRecord[] views;
	public PassRecord[] views2;
	/**
	 * 3 after the main constructor; the TrackedOrbital constructor sets both to the item's type.
	 */
	public byte riseFlag, setFlag;
	public String notes, extraA, extraB, pn;
	public static final Parcelable.Creator CREATOR = new PassInfoCreator();

	/**
	 * Both satellites are copied into new PropagationState objects. The view arrays are new arrays, but
	 * they hold the same PassRecord elements. Any element that is not a PassRecord throws
	 * ClassCastException.
	 */
	protected SatellitePass(int groupId, double azs, double aze, double azt, double elm, double caz, double cel, boolean calculating,
							boolean finpass, boolean finishedCalc, boolean fps, boolean pp, Calendar ts, Calendar te, String dur,
							Parcelable[] views, Parcelable[] views2, PropagationState satellite, PropagationState secondarySatellite,
							double illum, String pn)
	{
		// The item id is the satellite's id, or Integer.MAX_VALUE when satellite is null.
		super(satellite == null ? Integer.MAX_VALUE : satellite.getId(), groupId, false, false, false, false);

		this.satellite = satellite == null ? null : new PropagationState(satellite);
		this.secondarySatellite = secondarySatellite == null ? null : new PropagationState(secondarySatellite);
		secondarySatelliteId = secondarySatellite == null ? Integer.MIN_VALUE : secondarySatellite.getId();
		azStart = azs;
		azEnd = aze;
		azTravel = azt;
		elMax = elm;
		closestAz = caz;
		closestEl = cel;
		foundPassStart = fps;
		this.calculating = calculating;
		foundPass = finpass;
		this.finishedCalc = finishedCalc;
		passProgress = pp;
		timeStart = ts;
		timeEnd = te;
		duration = dur;
		this.illum = illum;
		// notes starts empty rather than null; extraA and extraB stay null here.
		notes = "";
		// Both flags start at 3 unless a TrackedOrbital overrides them.
		riseFlag = 3;
		setFlag = 3;
		this.pn = pn;

		// A null array stays null instead of becoming empty, so null and zero-length input remain
		// distinct.
		final int l = views == null ? 0 : views.length;
		this.views = views == null ? null : new PassRecord[l];

		for(int i = 0; i < l; i ++)
			this.views[i] = (PassRecord) views[i];

		final int r = views2 == null ? 0 : views2.length;
		this.views2 = views2 == null ? null : new PassRecord[r];

		for(int i = 0; i < r; i ++)
			this.views2[i] = (PassRecord) views2[i];
	}

	public SatellitePass(int groupId, double azs, double aze, double azt, double elm, double caz, double cel, boolean calculating,
							boolean finpass, boolean finishedCalc, boolean fps, boolean pp, Calendar ts, Calendar te, String dur,
							Parcelable[] views, Parcelable[] views2, PropagationState satellite, double illum, String pn)
	{
		this(groupId, azs, aze, azt, elm, caz, cel, calculating, finpass, finishedCalc, fps, pp, ts, te, dur, views, views2, satellite, null, illum, pn);
	}

	public SatellitePass(TrackedOrbital pin)
	{
		// Starts as an empty pass: all angles at Double.MAX_VALUE, no times, views or satellite,
		// so hasElevation is false.
		this(0, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
				Double.MAX_VALUE, false, false, false, false, false, null, null, "", null, null, null, 0, null);

		// Only a pin with a pass fills in identity fields: groupId replaces the 0 above, and the
		// pass is assigned as satellite directly, without the copy the main constructor makes.
		if(pin.pass != null)
		{
			this.groupId = pin.getValue();
			notes = pin.getName();
			extraA = pin.getDescription();
			setFlag = riseFlag = pin.getType();
			satellite = (PropagationState) pin.pass;
		}
	}

	/**
	 * Copies pass data but not identity: satellites, ids, passProgress, flags and notes are kept.
	 * Times are shared Calendar references, each PassRecord is copied with its copy constructor,
	 * and null view arrays stay null.
	 */
	public final void copyFrom(SatellitePass p)
	{
		azStart = p.azStart;
		azEnd = p.azEnd;
		azTravel = p.azTravel;
		elMax = p.elMax;
		closestAz = p.closestAz;
		closestEl = p.closestEl;
		foundPassStart = p.foundPassStart;
		foundPass = p.foundPass;
		calculating = p.calculating;
		finishedCalc = p.finishedCalc;
		timeStart = p.timeStart;
		timeEnd = p.timeEnd;
		duration = p.duration;
		illum = p.illum;
		pn = p.pn;

		final int l = p.views == null ? 0 : p.views.length;
		views = p.views == null ? null : new PassRecord[l];

		for(int i = 0; i < l; i ++)
			views[i] = new PassRecord(p.views[i]);

		final int r = p.views2 == null ? 0 : p.views2.length;
		views2 = p.views2 == null ? null : new PassRecord[r];

		for(int i = 0; i < r; i ++)
			views2[i] = new PassRecord(p.views2[i]);
	}

	@Override
	public final int describeContents() { return 0; }

	/**
	 * Midpoint of start and end in epoch milliseconds, e.g. 1000 and 3000 give 2000; with either
	 * time missing it falls back to the current time.
	 */
	public final long getMidTime()
	{
		if(timeStart != null && timeEnd != null)
			return (timeStart.getTimeInMillis() + timeEnd.getTimeInMillis()) / 2;

		return System.currentTimeMillis();
	}

	/**
	 * Percent of the pass elapsed at t, e.g. start 0, end 600000, t 150000 gives 100 -
	 * 450000/600000*100 = 25. At or after timeEnd it returns 100; at or before timeStart, with a
	 * missing time or with a zero or negative duration, it returns Float.MAX_VALUE.
	 */
	public final float progressAt(Calendar t)
	{
		final boolean validTimes = timeStart != null && timeEnd != null;
		final long duration = validTimes ? timeEnd.getTimeInMillis() - timeStart.getTimeInMillis() : 0;
		final boolean overZero = timeStart != null && t.after(timeStart) && duration > 0;

		return overZero ? (t.before(timeEnd) ? 100 - ((timeEnd.getTimeInMillis() - t.getTimeInMillis()) / (float) duration) * 100 : 100)
						: Float.MAX_VALUE;
	}

	/**
	 * True from timeStart until timeEnd, or with no end while timeEnd is null, but only while
	 * foundPassStart is false.
	 */
	public boolean isInProgress()
	{
		Calendar currentTime = AppUtils.getCalendar();
		return foundPassStart == false && timeStart != null && currentTime.getTimeInMillis() >= timeStart.getTimeInMillis()
				&& (timeEnd == null || currentTime.before(timeEnd));
	}

	/**
	 * False while the maximum elevation is still the Double.MAX_VALUE marker.
	 */
	public final boolean hasElevation()
	{
		return elMax != Double.MAX_VALUE;
	}

	@Override
	public final void writeToParcel(Parcel dest, int arg)
    {
        Bundle fields = new Bundle();

        // Only these keys are written; secondarySatellite, secondarySatelliteId, the rise and set
        // flags, notes, extraA and extraB are not part of the parcel.
        fields.putInt("id", groupId);
        fields.putParcelable("satellite", satellite);
        fields.putDouble("azStart", azStart);
        fields.putDouble("azEnd", azEnd);
        fields.putDouble("azTravel", azTravel);
        fields.putDouble("elMax", elMax);
        fields.putDouble("closestAz", closestAz);
        fields.putDouble("closestEl", closestEl);
        fields.putBoolean("calculating", calculating);
		fields.putBoolean("foundPass", foundPass);
        fields.putBoolean("finishedCalc", finishedCalc);
		fields.putBoolean("foundPassStart", foundPassStart);
		fields.putBoolean("passProgress", passProgress);
        // Each time is split into a zone ID and milliseconds; an empty zone with 0 stands for a
        // null time.
        fields.putString("zoneStart", timeStart == null ? "" : timeStart.getTimeZone().getID());
		fields.putLong("timeStart", timeStart == null ? 0 : timeStart.getTimeInMillis());
		fields.putString("zoneEnd", timeEnd == null ? "" : timeEnd.getTimeZone().getID());
		fields.putLong("timeEnd", timeEnd == null ? 0 : timeEnd.getTimeInMillis());
        fields.putString("duration", duration);
		fields.putDouble("illum", illum);
		fields.putString("pn", pn);
		fields.putParcelableArray("views", views);
		fields.putParcelableArray("views2", views2);
        fields.putParcelable("satellite", satellite);

        dest.writeBundle(fields);
    }
}
