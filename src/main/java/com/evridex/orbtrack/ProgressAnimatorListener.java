/*
 * Feeds an int animator's current value to the ReticleView as pulseCenterX, marks it highlighted
 * once that reaches centerX, then redraws it. A non-Integer value fails the cast.
 */
package com.evridex.orbtrack;

import android.animation.ValueAnimator;

final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ReticleView owner;

    ProgressAnimatorListener(ReticleView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {

        owner.pulseCenterX = (Integer)animator.getAnimatedValue();
        owner.highlighted = owner.pulseCenterX >= owner.centerX;

        owner.postInvalidate();
    }
}
