/*
 * Runnable that either starts the in_top_down animation on an AnimatedViewHolder's view or clears
 * any animation from it, so the change can be posted and run later.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class AnimationStartRunnable implements Runnable
{
	final int animMode;
	final AnimatedViewHolder target;

	AnimationStartRunnable(final AnimatedViewHolder target, final int animMode)
	{
		this.target = target;
		this.animMode = animMode;
	}

	@Override
	public final void run()
	{
		final View view = target.view;

		// Only mode 1 starts the animation; every other value, including 0, clears it instead.
		final boolean expand = animMode == 1;

		if (expand)
		{
			final Animation drawerOpenAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.in_top_down);
			view.startAnimation(drawerOpenAnimation);
		}
		else
		{
			view.clearAnimation();
		}

	}
}
