/*
 * Runnable that, for kind 0, restarts the animator of an AnimationEndListener's LensView; for any
 * other kind it fills a DetailTextViews' text views from the first PassInfo of its item.
 */
package com.evridex.orbtrack;

import android.widget.TextView;

final class DelayedTextUpdater implements Runnable
{
	final Object target;

	public final int kind;

	public DelayedTextUpdater(final int kind, final Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
		case 0:
			((AnimationEndListener) target).owner.animator.start();
			break;

		default:
		{
			final DetailTextViews views = (DetailTextViews) target;
			final String speedLabel = AppUtils.getUnitText(views.context);

			// The index selects the field: 0 distance, 1 speed, 2 elevation followed by the unit
			// label, 3 comment, 4 value. Indexes above 4 leave s null, so those views are left
			// unchanged.
			for (int i = 0; i < views.textViews.length; ++i)
			{
				final TextView view = views.textViews[i];

				String s = null;
				switch (i)
				{
				case 0:
				{
					final float distance = views.item.entries[0].distance;
					// Float.MAX_VALUE marks a missing reading and is shown as a dash.
					s = distance == Float.MAX_VALUE ? "-" : AppUtils.getDistanceText(views.context, distance);
					break;
				}

				case 1:
				{
					final float speed = views.item.entries[0].speed;
					s = speed == Float.MAX_VALUE ? "-" : AppUtils.getNumberString(speed);
					break;
				}

				case 2:
				{
					final StringBuilder b = new StringBuilder();
					final float elevation = views.item.entries[0].elevation;
					s = b.append(elevation == Float.MAX_VALUE ? "-" : AppUtils.getElevationText(elevation)).append(" ").append(speedLabel).toString();
					break;
				}

				case 3:
					s = views.item.entries[0].comment;
					if (s == null)
					{
						s = "-";
					}
					break;

				case 4:
					s = AppUtils.getValueText(views.item.entries[0].value);
					break;
				}

				if (view != null && s != null)
				{
					view.setText(s);
				}
			}

			break;
		}
		}
	}
}
