/*
 * Shows the exception's message in a long Toast when run; as a Runnable it can be posted to run on
 * the main thread.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {

    final Context context;
    final Exception error;

    ErrorToastRunnable(Context context, Exception error) {

        this.context = context;
        this.error = error;
    }

    @Override
    public final void run() { Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show(); }

}
