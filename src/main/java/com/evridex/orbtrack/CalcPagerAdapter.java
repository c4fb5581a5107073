/*
 * Holds the four calculation pages and a process-wide store of the item lists and per-page
 * callbacks they show, with pages numbered 0 to 3. Static arrays indexed by page hold inputs,
 * extras and listeners. Each station or satellite add or remove swaps in a new array under the
 * class lock and then calls notifyUpdate, so the registered page redraws. Per-instance inputs are
 * restored from savedInstanceState in the constructor, and createPage merges them with defaults
 * into each fragment's arguments.
 */
package com.evridex.orbtrack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class CalcPagerAdapter extends FragmentPagerBase
{
	/**
	 * One slot per page index 0 to 3. The setters below ignore any other index, and the getters
	 * return null for it.
	 */
	private static final Bundle pageInputs[] = new Bundle[4];
	private static final Object pageExtras[][] = new Object[4][];
	/**
	 * The four item lists, one per page type. Each is null until its setter runs, and countItems
	 * and the indexed getters treat null as an empty list.
	 */
	private static PassViewHolder planetArray[];
	private static CallbackRunnable stationArray[];
	private static CallbackRunnable satelliteArray[];
	private static OrbitInfoItem trackArray[];
	private static final RefreshCallback refreshListeners[] = new RefreshCallback[4];
	/**
	 * Saved per-page inputs for this adapter. An entry stays null when nothing was saved, and
	 * createPage reads null as "no input".
	 */
	final Bundle calcPageInputs[] = new Bundle[4];
	/**
	 * Unlike calcPageInputs, every entry is non-null once the constructor finishes, so
	 * setPassIndex and createPage use it without checks.
	 */
	private final Bundle calcPageSubInputs[];
	private static final UiTask updateListeners[] = new UiTask[4];
	private static final SelectionMarker viewHolders[] = new SelectionMarker[4];
	private static final GestureCallback gestureListeners[] = new GestureCallback[4];
	private static final OrbitDisplayMarker textListeners[] = new OrbitDisplayMarker[4];

	/**
	 * savedInstanceState must be non-null, because getBundle is called on it directly.
	 */
	public CalcPagerAdapter(FragmentManager fm, DrawerLayout navDrawerLayout, CalcStateStore calcState, PagerState pagerState, Observer calcPagerObservable, int subPageIds[], Bundle savedInstanceState)
	{
		super(fm, navDrawerLayout, null, null, calcState, pagerState, calcPagerObservable, null, 1, subPageIds);

		// Reads keys calcPageInputs0 to calcPageInputs3. A missing key leaves that page's entry
		// null.
		for(int i = 0; i < calcPageInputs.length; ++i) calcPageInputs[i] = savedInstanceState.getBundle("calcPageInputs" + i);

		calcPageSubInputs = new Bundle[4];
		for(int i = 0; i < calcPageSubInputs.length; ++i)
		{
			calcPageSubInputs[i] = savedInstanceState.getBundle("calcPageSubInputs" + i);

			// A missing sub input becomes an empty bundle, which keeps the non-null rule of
			// calcPageSubInputs.
			if(calcPageSubInputs[i] == null)
			{
				calcPageSubInputs[i] = new Bundle();
			}
		}
	}

	/**
	 * Returns null both for an index outside 0 to 3 and for a page with no saved input.
	 */
	public final Bundle getCalcPageInput(int pageIndex)
	{
		return ((pageIndex >= 0) && (pageIndex < calcPageInputs.length)) ? calcPageInputs[pageIndex] : null;
	}

	/**
	 * Page type 0 is tracks, 1 satellites, 2 planets and 3 stations, as the pages are numbered. An unset list or an unknown
	 * type counts as 0.
	 */
	public static synchronized int countItems(int pageType)
	{
		switch(pageType) {
			case 0:
				return (trackArray != null) ? trackArray.length : 0;
			case 1:
				return (satelliteArray != null) ? satelliteArray.length : 0;
			case 2:
				return (planetArray != null) ? planetArray.length : 0;
			case 3:
				return (stationArray != null) ? stationArray.length : 0;
		}

		return 0;
	}

	/**
	 * A null list or an out-of-range index changes nothing and sends no notification.
	 */
	protected static synchronized void removeStation(int index)
	{
		if((stationArray != null) && (index >= 0) && (index < stationArray.length)) {
			// Builds a new, shorter array rather than editing in place, so a caller still holding
			// the old array from getStations keeps seeing the old contents.
			ArrayList<CallbackRunnable> stations = new ArrayList<>(Arrays.asList(stationArray));
			stations.remove(index);
			stationArray = stations.toArray(new CallbackRunnable[0]);
			// Index 3 is the stations page, so only its update listener runs.
			notifyUpdate(3);
		}
	}

	/**
	 * Same as removeStation but for satellites, and it notifies page 1.
	 */
	protected static synchronized void removeSatellite(int index)
	{
		if((satelliteArray != null) && (index >= 0) && (index < satelliteArray.length)) {
			ArrayList<CallbackRunnable> satellites = new ArrayList<>(Arrays.asList(satelliteArray));
			satellites.remove(index);
			satelliteArray = satellites.toArray(new CallbackRunnable[0]);
			notifyUpdate(1);
		}
	}

	/**
	 * Replaces one entry in place and sends no notification. A null list or an index at or past
	 * its length leaves the list unchanged.
	 */
	public static void setTrack(int index, OrbitInfoItem myTrack)
	{
		if((trackArray != null) && (index < trackArray.length)) {
			trackArray[index] = myTrack;
		}
	}

	public static synchronized void setSatellite(int index, CallbackRunnable mySatellite)
	{
		if((satelliteArray != null) && (index < satelliteArray.length)) {
			satelliteArray[index] = mySatellite;
		}
	}

	public static synchronized void setStation(int index, CallbackRunnable myStation)
	{
		if((stationArray != null) && (index < stationArray.length)) {
			stationArray[index] = myStation;
		}
	}

	public static void setPlanet(int index, PassViewHolder planet)
	{
		if((planetArray != null) && (index < planetArray.length)) {
			planetArray[index] = planet;
		}
	}

	/**
	 * Stores the given array reference as is and sends no notification, so later writes through
	 * the caller's array show up here.
	 */
	public static void setTracks(OrbitInfoItem myTracks[])
	{
		trackArray = myTracks;
	}

	public static synchronized void setSatellites(CallbackRunnable mySatellites[])
	{
		satelliteArray = mySatellites;
	}

	public static synchronized void setStations(CallbackRunnable myStations[])
	{
		stationArray = myStations;
	}

	public static void setPlanets(PassViewHolder myPlanets[])
	{
		planetArray = myPlanets;
	}

	/**
	 * Returns the stored array itself, not a copy, so setTrack and writes through this array
	 * affect the same data.
	 */
	public static OrbitInfoItem[] getTracks()
	{
		return trackArray;
	}

	public static synchronized CallbackRunnable[] getSatellites()
	{
		return satelliteArray;
	}

	public static synchronized CallbackRunnable[] getStations()
	{
		return stationArray;
	}

	public static PassViewHolder[] getPlanetArray()
	{
		return planetArray;
	}

	public static OrbitInfoItem getTrack(int index)
	{
		return (trackArray != null) && (index >= 0) && (index < trackArray.length) ? trackArray[index] : null;
	}

	public static synchronized CallbackRunnable getSatellite(int index)
	{
		return (satelliteArray != null) && (index >= 0) && (index < satelliteArray.length) ? satelliteArray[index] : null;
	}

	public static synchronized CallbackRunnable getStation(int index)
	{
		return (stationArray != null) && (index >= 0) && (index < stationArray.length) ? stationArray[index] : null;
	}

	public static PassViewHolder getPlanet(int index)
	{
		return (planetArray != null) && (index >= 0) && (index < planetArray.length) ? planetArray[index] : null;
	}

	public static void setUpdateListener(int pageIndex, UiTask updateListener)
	{
		if((pageIndex >= 0) && (pageIndex < updateListeners.length)) {
			updateListeners[pageIndex] = updateListener;
		}
	}

	public static void setRefreshListener(int pageIndex, RefreshCallback refreshListener)
	{
		if((pageIndex >= 0) && (pageIndex < refreshListeners.length)) {
			refreshListeners[pageIndex] = refreshListener;
		}
	}

	/**
	 * Example: 2 items give true. 1 item gives true unless that item is flagged (isSingle, locked
	 * or noPasses by type). 0 items give false.
	 */
	public static synchronized boolean isRemovable(int pageType)
	{
		int count = countItems(pageType);
		if(count > 1) return true;

		boolean removable;

		switch(pageType)
		{
			case 0:
				// The count > 0 test comes first, so element 0 is read only when the list holds
				// exactly one item.
				removable = (count > 0) && !trackArray[0].isSingle;
				break;
			case 1:
				removable = (count > 0) && !satelliteArray[0].locked;
				break;
			case 2:
				removable = (count > 0) && !planetArray[0].noPasses;
				break;
			case 3:
				removable = (count > 0) && !stationArray[0].locked;
				break;
			default:
				removable = false;
		}

		return removable;
	}

	/**
	 * Stored without interpretation. ListUpdateTask stores the current station or satellite array
	 * here.
	 */
	public static void setPageExtras(int pageIndex, Object[] myExtras)
	{
		if((pageIndex >= 0) && (pageIndex < pageExtras.length)) {
			pageExtras[pageIndex] = myExtras;
		}
	}

	public static Object[] getPageExtras(int pageIndex)
	{
		return ((pageIndex >= 0) && (pageIndex < pageExtras.length)) ? pageExtras[pageIndex] : null;
	}

	//inserts before the last item
	public static synchronized void addStation(CallbackRunnable myStation)
	{
		// stationArray must already be set, since its length is read without a null check.
		int stations = stationArray.length;
		int insertIndex = 0;
		ArrayList<CallbackRunnable> mStations = new ArrayList<>(Arrays.asList(stationArray));

		// Example: with [A, B, C], insertIndex is 2 and the result is [A, B, X, C]. With an empty
		// list, X goes at index 0.
		if(stations > 0) insertIndex = (stations - 1);
		mStations.add(insertIndex, myStation);

		setStations(mStations.toArray(new CallbackRunnable[0]));
		notifyUpdate(3);
	}

	//same but for multiple instances, placed before the existing ones
	public static synchronized void addStations(CallbackRunnable myStations[])
	{
		// otherOffset stays 0 through the first loop, so that loop copies myStations[0..n-1] to
		// the front and leaves localOffset at n.
		int localOffset = 0, otherOffset = 0, myNewStationCount = myStations.length;
		CallbackRunnable endStations[] = new CallbackRunnable[myNewStationCount + stationArray.length];

		for(; localOffset < endStations.length; ++localOffset) {
			if(localOffset + otherOffset >= myNewStationCount)
			{
				break;
			}

			endStations[localOffset] = myStations[localOffset + otherOffset];
		}

		// The second loop fills from index n with stationArray[i - n]. Example: new [X, Y] and
		// existing [A, B, C] give [X, Y, A, B, C]. An empty myStations yields a copy of the
		// existing list.
		for(otherOffset = localOffset + otherOffset; otherOffset < endStations.length; ++otherOffset) {
			endStations[otherOffset] = stationArray[otherOffset - localOffset];
		}

		setStations(endStations);
		notifyUpdate(3);
	}

	//inserts before the last item
	public static synchronized void addSatellite(CallbackRunnable mySatellite)
	{
		// Same insertion as addStation, on the satellite list, and it notifies page 1.
		// satelliteArray must be non-null.
		int insertIndex = 0, satellites = satelliteArray.length;
		ArrayList<CallbackRunnable> mSatellites = new ArrayList<>(Arrays.asList(satelliteArray));

		if(satellites > 0) insertIndex = (satellites - 1);
		mSatellites.add(insertIndex, mySatellite);

		setSatellites(mSatellites.toArray(new CallbackRunnable[0]));
		notifyUpdate(1);
	}

	//same but for multiple instances, placed before the existing ones
	public static synchronized void addSatellites(CallbackRunnable mySatellites[])
	{
		// Same prepend as addStations, on the satellite list. Example: new [X] and existing [A, B]
		// give [X, A, B].
		int localOffset = 0, otherOffset = 0, myNewSatelliteCount = mySatellites.length;
		CallbackRunnable endSatellites[] = new CallbackRunnable[myNewSatelliteCount + satelliteArray.length];

		for(; localOffset < endSatellites.length; ++localOffset) {
			if(localOffset + otherOffset >= myNewSatelliteCount) {
				break;
			}

			endSatellites[localOffset] = mySatellites[localOffset + otherOffset];
		}

		for(otherOffset = localOffset + otherOffset; otherOffset < endSatellites.length; ++otherOffset) {
			endSatellites[otherOffset] = satelliteArray[otherOffset - localOffset];
		}

		setSatellites(endSatellites);
		notifyUpdate(1);
	}

	/**
	 * A static store separate from the instance's calcPageInputs. createPage reads only
	 * calcPageInputs.
	 */
	public static void setPageInputs(int pageIndex, Bundle myInputs)
	{
		if((pageIndex >= 0) && (pageIndex < pageInputs.length)) {
			pageInputs[pageIndex] = myInputs;
		}
	}

	public static Bundle getPageInputs(int pageIndex)
	{
		return ((pageIndex >= 0) && (pageIndex < pageInputs.length)) ? pageInputs[pageIndex] : null;
	}

	public final void setOrbitalSelection(int pageIndex, Object mySelection)
	{
		// Only a boolean[] selection is stored; any other type is ignored. A page with no input yet
		// gets one holding the selection.
		if((pageIndex >= 0) && (pageIndex < calcPageInputs.length) && (mySelection instanceof boolean[])) {
			if(calcPageInputs[pageIndex] == null) calcPageInputs[pageIndex] = new Bundle();
			calcPageInputs[pageIndex].putBooleanArray("orbitalIsSelected", (boolean[])mySelection);
		}
	}

	/**
	 * Kept in the sub inputs. createPage reads it only for pages 1 and 3, and uses
	 * Integer.MAX_VALUE when it was never set.
	 */
	public final void setPassIndex(int pageIndex, int myPassIndex)
	{
		if((pageIndex >= 0) && (pageIndex < calcPageSubInputs.length)) {
			calcPageSubInputs[pageIndex].putInt("passIndex", myPassIndex);
		}
	}

	/**
	 * refreshPage casts the stored marker to IndexedItem, so only that kind works on refresh.
	 */
	public static void setViewHolder(int pageIndex, SelectionMarker viewHolder)
	{
		if((pageIndex >= 0) && (pageIndex < viewHolders.length)) {
			viewHolders[pageIndex] = viewHolder;
		}
	}

	public static void setGestureListener(int pageIndex, GestureCallback gestureListener)
	{
		if((pageIndex >= 0) && (pageIndex < gestureListeners.length)) {
			gestureListeners[pageIndex] = gestureListener;
		}
	}

	public static void dispatchGesture(int pageIndex, TrackedOrbital track1, ArrayList<Integer> track1SelectedIndexes, TrackedOrbital track2, ArrayList<Integer> track2SelectedIndexes)
	{
		// The listener registered for this page must be an ItemCountResultCallback, or the cast throws.
		if((pageIndex >= 0) && (pageIndex < gestureListeners.length) && (gestureListeners[pageIndex] != null)) {
			((ItemCountResultCallback)gestureListeners[pageIndex]).showChart(track1, track1SelectedIndexes, track2, track2SelectedIndexes);
		}
	}

	public static void setTextListener(int pageIndex, OrbitDisplayMarker listener)
	{
		if((pageIndex >= 0) && (pageIndex < textListeners.length)) {
			textListeners[pageIndex] = listener;
		}
	}

	public static void setPageText(int pagerIndex, Spanned text)
	{
		// An out-of-range index or a missing listener drops the text. A registered listener that
		// is not a PageTextListener makes the cast throw.
		if((pagerIndex >= 0) && (pagerIndex < textListeners.length) && (textListeners[pagerIndex] != null)) {
			((PageTextListener)textListeners[pagerIndex]).accept(text);
		}
	}

	public static void notifyUpdate(int pageIndex)
	{
		// This is a no-op when no listener is registered, so list changes can happen before a page
		// exists.
		if((pageIndex >= 0) && (pageIndex < updateListeners.length) && (updateListeners[pageIndex] != null)) {
			updateListeners[pageIndex].execute();
		}
	}

	/**
	 * Same guard as notifyUpdate: with no refresh listener for the page, nothing happens.
	 */
	public static void notifyRefresh(int pageIndex)
	{
		if((pageIndex >= 0) && (pageIndex < refreshListeners.length) && (refreshListeners[pageIndex] != null)) {
			refreshListeners[pageIndex].refresh();
		}
	}

	/**
	 * Fixed at four, which matches the length of every per-page array.
	 */
	@Override
	public final int getCount()
	{
		return 4;
	}

	@Override
	public final CharSequence getPageTitle(int position)
	{
		int id;

		// Any position other than 0 to 3 uses the default title resource.
		switch(position)
		{
			case 0:
				id = R.string.date_calcpages_track;
				break;
			case 1:
				id = R.string.date_calcpages_next_passes;
				break;
			case 2:
				id = R.string.date_calcpages_planet_next_rise_sets;
				break;
			case 3:
				id = R.string.date_calcpages_visible_passes;
				break;
			default:
				id = R.string.coordinate_correction_title_web;
		}

		return context.getResources().getString(id);
	}

	public static void refreshPage(int pageIndex, int pageId, String refreshValue)
	{
		if((pageIndex >= 0) && (pageIndex < viewHolders.length) && (viewHolders[pageIndex] != null)) {
			// The registered marker must be an IndexedItem, or the cast throws.
			IndexedItem viewHolder = (IndexedItem)viewHolders[pageIndex];
			View tagView = viewHolder.entry.rootView;

			if(tagView != null)  //set tag and refresh view values
			{
				// The tag is set before refreshView runs on the same root view, so that call sees
				// the new refreshValue.
				tagView.setTag(refreshValue);
				PassRepository.refreshView(viewHolder.entry.rootView);
			}

			// Only the holder with index 0 gets its header rebound. page is set to pageId first so
			// bindHeader sees it.
			if(viewHolder.index == 0) {
				View view = viewHolder.owner.getView();

				// When getView returns null, the header step is skipped and only the tag refresh
				// above has happened.
				if(view != null) {
					ListPageAdapter myTools = viewHolder.entry;

					myTools.page = pageId;
					myTools.bindHeader((ViewGroup)view.findViewById(myTools.headerViewId), null, viewHolder.index);
				}
			}
		}
	}

	@Override
	public final Object createPage(ViewGroup container, int position)
	{
		final int calcPageId = subPageIds[position];
		// Both dates start at the current time. The span is then built by adding days to endDate
		// only.
		final Calendar startDate = Calendar.getInstance(), endDate = Calendar.getInstance();

		SearchFragment page = (SearchFragment)super.createPage(container, position);

		setupPage(page);
		// Example: pages 0 and 2 end one day after start, and pages 1 and 3 add 6 more days for a
		// 7-day span.
		endDate.add(Calendar.DAY_OF_MONTH, 1);  //initial number of days to display per page

		switch(position)
		{
			case 0:                                         //track preview
			case 2:

				break;
			case 1:                                         //next passes
			case 3:
				endDate.add(Calendar.DAY_OF_MONTH, 6); //7 days

				break;
		}

		page.setHeaderListener(calcState);

		page.setChangeListener(new OnPageSelected(this, position));
		page.setPauseListener(new SettingsCallbacks(this));

		// Measured before any defaults are written, so it reflects saved state only.
		final boolean hasInput = (calcPageInputs[position] != null);
		Bundle calcPageInput = page.getArguments();

		// The fragment may have no arguments yet, so a new bundle is used and attached at the end.
		if(calcPageInput == null) {
			calcPageInput = new Bundle();
		}

		calcPageInput.putInt("page", position);

		//initialize additional default inputs needed
		calcPageInput.putInt("id", Integer.MAX_VALUE);
		// The id and id2 defaults sit at the int extremes, and orbitalIsSelected is cleared,
		// before any saved input is merged.
		calcPageInput.putInt("id2", Integer.MIN_VALUE);
		calcPageInput.putBooleanArray("orbitalIsSelected", null);
		// Only pages 0 and 2 get multiId, taken from saved input or set to null.
		if((position == 0) || (position == 2)) calcPageInput.putIntegerArrayList("multiId", hasInput ? calcPageInputs[position].getIntegerArrayList("multiId"):null);
		calcPageInput.putLong("startDate", startDate.getTimeInMillis());
		calcPageInput.putLong("endDate", endDate.getTimeInMillis());
		calcPageInput.putInt("incUnit", Calendar.DAY_OF_MONTH);
		calcPageInput.putInt("incType", 1);
		calcPageInput.putDouble("elMinDegs", 0); //degs
		calcPageInput.putDouble("intscDegs", 0.2); //degs

		// Saved values are merged after the defaults so they win, but only for sub page 0. Other
		// sub pages keep the defaults here.
		if(hasInput && (calcPageId == 0)) {
			calcPageInput.putAll(calcPageInputs[position]);   //keep persisted values if set before creation
		}

		// Written after the merge, so a saved bundle cannot override the sub page id.
		calcPageInput.putInt("subPage", calcPageId);

		switch(position)
		{
			case 0:                                         //track preview
			case 2:
				break;
			case 1:                                         //next passes
				// Written after the merge, so the value from setPassIndex wins over any passIndex
				// in saved input.
				calcPageInput.putInt("passIndex", calcPageSubInputs[1].getInt("passIndex", Integer.MAX_VALUE));

				break;
			case 3:                                         //visible passes
				calcPageInput.putInt("passIndex", calcPageSubInputs[3].getInt("passIndex", Integer.MAX_VALUE));

				break;
		}

		page.setArguments(calcPageInput);
		return page;
	}

	@Override
	public final Fragment getItem(int position)
	{
		SearchFragment fragment = new SearchFragment();
		// Each call makes a new fragment and registers it with addPage under this position's sub
		// page id.
		addPage(pageGroup, position, subPageIds[position], fragment);

		return fragment;
	}
}
