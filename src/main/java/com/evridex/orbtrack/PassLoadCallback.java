/*
 * Turns pass-loading events into runnables on the activity's UI thread. It also holds the pass,
 * the passes, the time range and the states array that UpdateTask fills in on its first run.
 */
package com.evridex.orbtrack;

import android.os.Bundle;

import java.util.ArrayList;

final class PassLoadCallback implements PassEventListener {

    final MainActivity activity;
    final TrackedOrbital pass;
    final TrackedOrbital[] passes;
    final double rangeStart, rangeEnd;
    final Bundle bundle;
    OrbitInfoItem[] states;

    @Override
    public final void onEvent(ArrayList entries, int eventType, int index) {

        Runnable runnable = null;

        // Type 4 stores one orbital's values, 1 refreshes, 5 first saves the current ids as the
        // old ones and then acts like 6, and any other type posts nothing.
        switch (eventType) {
            case 4:
                runnable = new UpdateTask(this, entries, index);
                break;
            case 1:
                runnable = new RefreshRunnable(this);
                break;
            case 5:
                if (bundle != null) {
                    // Integer.MIN_VALUE is used when no id is stored; the saved bundle then
                    // becomes the inputs of calc page 0.
                    bundle.putInt("idOld", bundle.getInt("id", Integer.MIN_VALUE));
                    bundle.putIntegerArrayList("multiIdOld", bundle.getIntegerArrayList("multiId"));

                    CalcPagerAdapter.setPageInputs(0, bundle);
                }
                // fall through
            case 6:
                runnable = new DispatchRunnable(1, this);
                break;

            default:
        }

        if (runnable != null) activity.runOnUiThread(runnable);
    }

    PassLoadCallback(MainActivity outerActivity, TrackedOrbital passedPass,
                     TrackedOrbital[] passedPasses, double rangeStart, double rangeEnd,
                     Bundle bundle) {
        activity = outerActivity;
        pass = passedPass;
        passes = passedPasses;

        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.bundle = bundle;
        // Null until the first UpdateTask run sizes it to the entry count.
        states = null;
    }

}
