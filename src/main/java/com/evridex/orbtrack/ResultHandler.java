/*
 * Finishes the receiver's activity when the result has neither errors nor a completed update.
 * Otherwise it posts OrbitInfoRefresher kind 1 to the UI thread, which reloads the master list
 * using this handler's context.
 */
package com.evridex.orbtrack;

import android.content.Context;

final class ResultHandler implements PassResultListener {



    ResultHandler(UpdateProgressReceiver receiver, Context parent) {

        this.holder = receiver;
        this.context = parent;
    }




    @Override
    public final void onResult(ApiResponse errors, boolean doneUpdate) {

        if(!doneUpdate && errors == null)
            this.holder.activity.finish();
        else
            this.holder.activity.runOnUiThread(new OrbitInfoRefresher(1, this));
    }




    final UpdateProgressReceiver holder;
    final Context context;
}
