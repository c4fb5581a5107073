package com.evridex.orbtrack;

import android.view.View;

/**
 * The view AnimationStartRunnable slides in (mode 1) or stops.
 */
final class AnimatedViewHolder
{
    final View view;

    AnimatedViewHolder(View view)
    {
        this.view = view;
    }
}
