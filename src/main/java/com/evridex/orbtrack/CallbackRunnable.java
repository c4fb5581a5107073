package com.evridex.orbtrack;

import android.content.Context;

/**
 * A row of the next passes (page 1) and intersections (page 3) calculator pages: one pass of
 * orbitalId, with orbital2 for an intersection. A row made from a Context is the locked placeholder
 * shown while a calculation runs.
 */
public class CallbackRunnable extends SatellitePass
{
	public int orbitalId;
	public PropagationState orbital2;
	/** The calculation the row takes part in (0 none). */
	int mode;

	/** The placeholder row. */
	public CallbackRunnable(Context context)
	{
		super(0, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, true,
				false, false, false, false, null, null, "", null, null, null, 0, null);
		locked = true;
		orbitalId = Integer.MAX_VALUE;
	}

	/** A copy of a calculated pass. */
	public CallbackRunnable(SatellitePass pass)
	{
		super(pass.itemId, pass.azStart, pass.azEnd, pass.azTravel, pass.elMax, pass.closestAz, pass.closestEl, pass.calculating,
				pass.foundPass, pass.finishedCalc, pass.foundPassStart, pass.passProgress, pass.timeStart, pass.timeEnd, pass.duration,
				pass.views, pass.views2, pass.satellite, pass.secondarySatellite, pass.illum, pass.pn);
		setOrbitals();
	}

	/** The request of a calculation: main orbital and, for an intersection, the second one. */
	public CallbackRunnable(MainActivity activity, int groupId, TrackedOrbital main, TrackedOrbital second, boolean calculating, boolean pending)
	{
		super(groupId, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, calculating,
				false, !pending, false, false, null, null, "", null, null, (PropagationState)main.pass, second == null ? null : (PropagationState)second.pass, 0, null);
		setOrbitals();
	}

	/** Marks the row as calculating in the given mode, or as done. */
	final void setActive(boolean active, int mode)
	{
		calculating = active;
		this.mode = active ? mode : 0;
	}

	/** Calculates the row again: on the current page 1, the pass calculation of its rows. */
	final void start(android.app.Activity activity, int page)
	{
		finishedCalc = false;
		if (page == 1 && activity instanceof MainActivity) MainActivity.runSunCalc((MainActivity)activity);
	}

	private void setOrbitals()
	{
		orbitalId = satellite == null ? Integer.MAX_VALUE : satellite.getId();
		orbital2 = secondarySatellite;
	}
}
