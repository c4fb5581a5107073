/*
 * Orders PassItem objects by the field number fixed at construction: 1 azimuth, 2 elevation, 3
 * range, 7 latitude, 8 longitude and 9 altitude use Float.compare; 4 and 5 use AppUtils time
 * comparisons, 6 compares time, and any other number compares names.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

public final class ComparatorByField implements Comparator
{
	final int field;

	public ComparatorByField(final int fieldNumber)
	{
		field = fieldNumber;
	}

	@Override
	public final int compare(final Object o1, final Object o2)
	{
		final PassItem item1 = (PassItem) o1;
		final PassItem item2 = (PassItem) o2;

		final float number1;
		final float number2;
		switch (field)
		{
		case 1:
			number1 = item1.azimuth;
			number2 = item2.azimuth;
			break;

		case 2:
			number1 = item1.elevation;
			number2 = item2.elevation;
			break;

		case 3:
			number1 = item1.range;
			number2 = item2.range;
			break;

		case 4:
			return AppUtils.compareTimes(item1.timeStart, item1.timeEnd, item2.timeStart, item2.timeEnd);

		case 5:
			return AppUtils.comparePassEnd(item1.timeStart, item1.timeEnd, item2.timeStart, item2.timeEnd);

		case 6:
		{
			// A time of Double.MAX_VALUE becomes Double.MIN_VALUE, the smallest positive double,
			// so such items sort before every item with a larger positive time instead of last.
			final double time1 = item1.time != Double.MAX_VALUE ? item1.time : Double.MIN_VALUE;
			final double time2 = item2.time != Double.MAX_VALUE ? item2.time : Double.MIN_VALUE;
			return Double.compare(time1, time2);
		}

		case 7:
			number1 = item1.latitude;
			number2 = item2.latitude;
			break;

		case 8:
			number1 = item1.longitude;
			number2 = item2.longitude;
			break;

		case 9:
			number1 = item1.altitude;
			number2 = item2.altitude;
			break;

		default:
			return AppUtils.compareText(item1.name, item2.name);
		}

		return Float.compare(number1, number2);
	}
}
