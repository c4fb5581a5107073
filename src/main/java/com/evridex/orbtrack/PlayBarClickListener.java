/*
 * Handles clicks on a PlayBar: mode 0 cycles the step multiplier and relabels it, and mode 1 opens
 * a date dialog set to the bar's current timestamp in the bar's time zone.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.view.View;

import java.util.Calendar;

final class PlayBarClickListener implements View.OnClickListener
{
	final Resources resources;

	final PlayBar bar;

	PlayBarClickListener(final PlayBar bar, final Resources resources)
	{
		this.bar = bar;
		this.resources = resources;
	}

	@Override
	public final void onClick(final View view)
	{
		switch (bar.mode)
		{
		case 0:
		{
			final double next;
			// Cycles 1, 10, 100, 1000 and back to 1; 1000 and any value not listed reset to 1.
			switch ((int) bar.stepScale)
			{
			case 1:
				next = 10;
				break;

			case 10:
				next = 100;
				break;

			case 100:
				next = 1000;
				break;

			default:
				next = 1;
				break;
			}

			bar.stepScale = next;
			final StringBuilder scaleText = new StringBuilder().append((int) bar.stepScale);
			bar.labelText.setText(scaleText.append(resources.getString(R.string.speed_multiplier)).toString());
			break;
		}

		case 1:
			final Calendar date = AppUtils.toTimeZone(AppUtils.toCalendar(bar.timestamp), bar.timeZone);
			AppUtils.prepareDate(date);
			AppUtils.showDateDialog(bar.getContext(), date, new PlayBarDateListener(this));

			break;
		}
	}
}
