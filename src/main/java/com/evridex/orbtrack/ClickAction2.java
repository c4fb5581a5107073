/*
 * Handles clicks for three unrelated controls, picked by the action code given at construction,
 * and casts the shared target to the type that code expects. Action 0 seeks a PlayBar to the
 * current time of day in the app's time zone. Action 1 opens or closes a
 * FloatingActionStateButtonMenu. Any other code cancels a running update from a SettingsActivity.
 * A target that does not match its action code fails with ClassCastException on click.
 */
package com.evridex.orbtrack;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

final class ClickAction2 implements View.OnClickListener{
	public final int action;
	final KeyEvent.Callback target;

	public ClickAction2(KeyEvent.Callback target, int action){
		this.action = action;
		this.target = target;
	}

	@Override
	public void onClick(View v){
		switch(action){
			case 0:
				final Calendar cal = AppUtils.toTimeZone(AppUtils.
					getCalendar(), MainActivity.getTimeZone());

				// toTimeZone can return null, in which case the device's default calendar and zone
				// are used instead.
				final Calendar time = (cal != null) ? cal
					: Calendar.getInstance();

				//milliseconds since start of day
				int dayMillis = (int)(1000d * (time.get(Calendar.HOUR_OF_DAY)*60d*60d
						+ time.get(Calendar.MINUTE)*60d
						+ time.get(Calendar.SECOND)))
					+ time.get(Calendar.MILLISECOND);

				// Must come after the fields are read. midnight is that day's start, and
				// 01:02:03.004 gives dayMillis 3723004.
				AppUtils.clearTime(time);

				final long midnight = time.getTimeInMillis();

				((PlayBar)target).seekToTimestamp(dayMillis, midnight);
				break;
			case 1:
				final ControlButton button = (ControlButton)v;

				button.setActive(!button.isActive());

				final boolean active = button.isActive();
				final int visibility = (active) ? View.VISIBLE : View.GONE;
				// While the menu is open, the main button grows from 36 dp to 44 dp.
				final int padding = (int)AppUtils.
					dpToPixels(((FloatingActionStateButtonMenu)target).getContext(),
					(active) ? 44 : 36);

				((FloatingActionStateButtonMenu)target).mainButton.setCustomSize(padding);

				for(View child : (ArrayList<View>)((FloatingActionStateButtonMenu)target).menuViews){
					child.setVisibility(visibility);

					if(child instanceof FloatingActionStateButtonMenu){
						// Closing this menu also collapses any nested menus. An IconSpinner child
						// lends its background colour to the whole menu while it is open, and the
						// menu turns transparent when it closes.
						if(!active) ((FloatingActionStateButtonMenu)child).collapse();
					} else if(child instanceof IconSpinner)
						((FloatingActionStateButtonMenu)target)
							.setBackgroundColor((active)
							? ((IconSpinner)child).getBackgroundColor()
							: Color.TRANSPARENT);
				}
				break;
			default:
				final SettingsActivity context = (SettingsActivity)target;

				UpdateService.cancel(context.updateType);
				context.setUpdating(false);
				break;
		}
	}
}
