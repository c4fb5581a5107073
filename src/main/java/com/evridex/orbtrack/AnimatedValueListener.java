/*
 * Copies each animation frame's value into the lens view's animatedValue field, so the animator
 * must produce Integer values or the cast fails.
 */
package com.evridex.orbtrack;

import android.animation.ValueAnimator;

final class AnimatedValueListener implements ValueAnimator.AnimatorUpdateListener
{
//data
    final LensView target;

//object interface
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        target.animatedValue = (Integer)valueAnimator.getAnimatedValue();
    }

//ctor
    AnimatedValueListener(LensView theTarget)
    {
        target = theTarget;
    }
}
