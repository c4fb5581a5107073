/*
 * Passes each transfer step, with its active and total counts, byte sizes and ratio, straight to
 * ListHelper.updateProgress, together with the stored Dropbox access, resources, progress bar and
 * status text. All display logic therefore lives in ListHelper, and this class keeps no state
 * beyond those references.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

final class TransferProgressListener implements TransferStepListener {

    final DropboxAccess access;
    final Resources resources;
    final LinearProgressIndicator progressBar;
    final TextView statusView;

    TransferProgressListener(DropboxAccess a, Resources r, LinearProgressIndicator pb, TextView t) {
        access = a;
        resources = r;
        progressBar = pb;
        statusView = t;
    }

    @Override
    public final void onStep(int activeTransfers, int totalTransfers, long currentSize, long totalSize, double ratio) {
        ListHelper.updateProgress(access, resources, progressBar, statusView, activeTransfers, totalTransfers, currentSize, totalSize, ratio);
    }
}
