/*
 * Click handler whose action is chosen by kind: 0 flips the in-memory toggle in Prefs and mirrors
 * it on a ControlButton and a LensView, 1 flips the stored toggle through Prefs, and any other
 * value shows or hides the host activity's action bar. The first constructor always builds the
 * action-bar variant, and onClick casts target to the type its kind needs.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class ClickActionListener implements View.OnClickListener
{
	final FloatingActionButton button;

	final Object target;

	public final int kind;

	public ClickActionListener(final MainPageListener pagerListener, final FloatingActionButton button)
	{
		kind = 2;
		target = pagerListener;
		this.button = button;
	}

	/**
	 * For kind 0 target must be a LensView and for kind 1 a Context; in both cases button must be
	 * a ControlButton, or onClick throws on the cast.
	 */
	public ClickActionListener(final ControlButton button, final Object target, final int kind)
	{
		this.kind = kind;
		this.button = button;
		this.target = target;
	}
	
	@Override
	public final void onClick(final View view)
	{
		switch (kind)
		{
		case 0:
		{
			// Prefs.toggleState is flipped first and the button and LensView copies are then set
			// from it, so all three agree.
			Prefs.toggleState = !Prefs.toggleState;
			((ControlButton) button).setActive(Prefs.toggleState);

			((LensView) target).toggleState = Prefs.toggleState;
			break;
		}

		case 1:
		{
			final boolean state = !Prefs.getToggleState();
			((ControlButton) button).setActive(state);
			Prefs.setToggleState((Context) target, state);
			break;
		}

		default:
		{
			final AppCompatActivity hostActivity = ((MainPageListener) target).activity;

			final ActionBar actionBar = hostActivity.getSupportActionBar();
			// With no support action bar the click does nothing, not even a change to the icon or
			// drawers.
			if (actionBar != null)
			{
				// visible is the state before the toggle, so every step below acts on its
				// opposite: if the bar was showing, swipe is disabled, the title strip is hidden,
				// both drawers lock closed and the icon becomes ic_expand.
				final boolean visible = actionBar.isShowing();
				if (visible)
				{
					actionBar.hide();
				}
				else
				{
					actionBar.show();
				}

				((MainPageListener) target).activity.pager.setSwipeEnabled(((MainPageListener) target).activity.swipeEnabled && !visible);
				((MainPageListener) target).activity.titleStrip.setVisibility(!((MainPageListener) target).activity.titleVisible || visible ? View.GONE : View.VISIBLE);

				//lock drawers closed while the action bar gets hidden
				final DrawerLayout drawerLayout = ((MainPageListener) target).activity.drawer;
				drawerLayout.setDrawerLockMode(visible ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
				drawerLayout.setDrawerLockMode(visible ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);

				button.setImageDrawable(AppUtils.getDrawable(hostActivity, visible ? R.drawable.ic_expand : R.drawable.ic_collapse));
			}

			break;
		}
		}
	}
}
