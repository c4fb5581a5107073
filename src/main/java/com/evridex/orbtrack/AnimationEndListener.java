/*
 * Restarts the owning LensView's animator three seconds after an animation ends, through a
 * DelayedTextUpdater of kind 0, but only while repeatAnimation is set.
 */
package com.evridex.orbtrack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

final class AnimationEndListener extends AnimatorListenerAdapter
{
	final LensView owner;

	AnimationEndListener(final LensView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(final Animator animation, final boolean isReverse)
	{
		if (owner.repeatAnimation)
		{
			new Handler().postDelayed(new DelayedTextUpdater(0, this), 3000L);
		}
	}

}
