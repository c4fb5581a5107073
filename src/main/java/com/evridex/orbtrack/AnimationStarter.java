/*
 * Runnable that, when run, animates the owner's button in from the top or clears its animation, as
 * fixed by behavior.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.view.animation.AnimationUtils;

final class AnimationStarter implements Runnable
{
    @Override
    public final void run()
    {
        View button = owner.button;

        // Only 1 starts the animation; any other value clears it.
        if (behavior == 1) {
            button.startAnimation(AnimationUtils.loadAnimation(button.getContext(), R.anim.in_top_down));
            return;
        }

        button.clearAnimation();
    }

    final int behavior;
    final ActivityCallback owner;

    AnimationStarter(ActivityCallback owner, int behavior)
    {
        this.owner = owner;
        this.behavior = behavior;
    }
}
