/*
 * A runnable that trims the list at the request's page index, refreshes the main pager, and then
 * stores the resulting list as that page's extras.
 */
package com.evridex.orbtrack;

//removes the page's last item if it is locked, then republishes the page's list
final class ListUpdateTask implements Runnable
{
	final TaskHolder request;

	ListUpdateTask(TaskHolder myRequest)
	{
		request = myRequest;
	}

	@Override
	public final void run()
	{
		// itemIndex is -1 on an empty list. The getters return null for it, so nothing is removed.
		int itemCount = CalcPagerAdapter.countItems(request.pageIndex), itemIndex = itemCount - 1;
		CallbackRunnable selectedItem;

		if(request.isStation) {
			if((selectedItem = CalcPagerAdapter.getStation(itemIndex)) != null)
			{
				if(selectedItem.locked) CalcPagerAdapter.removeStation(itemIndex);
			}
		} else {
			if((selectedItem = CalcPagerAdapter.getSatellite(itemIndex)) != null)
			{
				if(selectedItem.locked) CalcPagerAdapter.removeSatellite(itemIndex);
			}
		}

		MainActivity.refreshPager(((MainActivity)request.context).pager);

		// Read after any removal, so the extras hold the trimmed array.
		CalcPagerAdapter.setPageExtras(request.pageIndex, request.isStation ? CalcPagerAdapter.getStations() : CalcPagerAdapter.getSatellites());
	}
}
