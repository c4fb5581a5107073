/*
 * Pushes a point list into the current map at an index. The path is shown when
 * MainActivity.cachedSel2 is Integer.MAX_VALUE or equals the NORAD id at that index. Does nothing
 * until the map is ready.
 */
package com.evridex.orbtrack;

import java.util.ArrayList;

final class TrackerRefreshTask implements Runnable{
	final int index;
	final ArrayList satellites;

	TrackerRefreshTask(int index, ArrayList satellites){
		this.index = index;
		this.satellites = satellites;
	}

	@Override
	public synchronized void run(){
		if(!MapFragmentHelper.isReady()) return;

		MapFragmentHelper.currentMapFragment.setPoints(index, satellites);
		MapFragmentHelper.currentMapFragment.setPathVisible(index,
			(MainActivity.cachedSel2 == Integer.MAX_VALUE || MainActivity.cachedSel2
			== MapFragmentHelper.currentMapFragment.getNoradId(index)));
	}
}
