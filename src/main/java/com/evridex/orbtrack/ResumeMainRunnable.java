/*
 * Runnable that clears the PassItem's pending flag and refreshes it for the activity using the geo
 * of MainActivity's current observer. It then calls FragmentHelper.updatePage with page 3 and
 * true.
 */
package com.evridex.orbtrack;

import android.app.Activity;

final class ResumeMainRunnable implements Runnable
{
    final PassItem manager;
    final Activity activity;

    ResumeMainRunnable(PassItem manager, MainActivity activity)
    {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        this.manager.setPending(false);
        this.manager.refresh(this.activity, MainActivity.getObserver().geo);
        FragmentHelper.updatePage(3, true);
    }
}
