/*
 * Restarts owner on the activity's current page: it deactivates owner in its present mode, starts
 * it again, then updates page 1 through FragmentHelper.
 */
package com.evridex.orbtrack;

import android.app.Activity;

final class DeferredStartRunnable implements Runnable {
    final CallbackRunnable owner;
    final Activity activity;

    DeferredStartRunnable(CallbackRunnable owner, MainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Deactivation must come before start so the restart begins from an inactive state.
        owner.setActive(false, owner.mode);
        owner.start(activity, ((MainActivity)activity).getCurrentPage());
        FragmentHelper.updatePage(1, true);
    }
}
