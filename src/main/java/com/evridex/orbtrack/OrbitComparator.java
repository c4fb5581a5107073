/*
 * Orders SatellitePass items by a key fixed at construction: mode 4 compares start and end times,
 * 5 durations, 6 maximum elevation, and any other mode the notes text.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

public final class OrbitComparator implements Comparator
{
	public OrbitComparator( int mode )
	{
		sortMode = mode;
	}
	
	final int sortMode;
	
	@Override
	public int compare( Object a, Object b )
	{
		int retValue;
		SatellitePass item1 = (SatellitePass)a, item2 = (SatellitePass)b;
		final double inf = Double.MAX_VALUE;

		switch( sortMode )
		{
			case 4:
				retValue = AppUtils.compareTimes( item1.timeStart, item1.timeEnd, item2.timeStart, item2.timeEnd );
				break;
			case 5:
				retValue = AppUtils.compareDurations( item1.timeStart, item1.timeEnd, item2.timeStart, item2.timeEnd );
				break;
			case 6:
				// Double.MAX_VALUE is swapped for Double.MIN_VALUE, the smallest positive double,
				// so elevations 10, MAX_VALUE and -5 sort as -5, MAX_VALUE, 10.
				retValue = Double.compare( ( item1.elMax == inf ? Double.MIN_VALUE : item1.elMax ), ( item2.elMax == inf ? Double.MIN_VALUE : item2.elMax ) );
				break;
			default:
				retValue = AppUtils.compareText( item1.notes, item2.notes );
		}

		return retValue;
	}
}
