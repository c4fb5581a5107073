package com.evridex.orbtrack;

import android.app.Activity;

/**
 * The message formatter of the main screen, working with its activity's resources.
 */
final class MainResourceFormatter extends ResourceFormatter
{
    final Activity activity;

    MainResourceFormatter(Activity activity)
    {
        this.activity = activity;
    }
}
