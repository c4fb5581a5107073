package com.evridex.orbtrack;

import android.view.View;

/**
 * The play bar's action button ("Now"): plays from its play-click action, live again.
 */
final class ActionButtonListener implements View.OnClickListener
{
    final PlayBar bar;

    ActionButtonListener(PlayBar bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view)
    {
        bar.play();
    }
}
