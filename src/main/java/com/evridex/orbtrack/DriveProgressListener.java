package com.evridex.orbtrack;

import android.content.res.Resources;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Forwards drive progress steps to the list activity.
 *
 */
final class DriveProgressListener implements TransferStepListener {
    //google drive access, Resources, progress indicator, view
    final GoogleDriveAccess driveAccess;
    final Resources resources;
    final LinearProgressIndicator indicator;
    final TextView view;

    /**
     * Constructs a progress update listener.
     *
     * @param driveAccess Drive access activity.
     * @param res Resources.
     * @param progress Progress indicator.
     * @param status Status text view.
     */
    DriveProgressListener(final GoogleDriveAccess driveAccess,
                      final Resources res,
                      final LinearProgressIndicator progress,
                      final TextView status) {
        // Keeps the references that are passed unchanged to ListHelper.updateProgress on every
        // step.
        this.driveAccess = driveAccess;
        this.resources = res;
        this.indicator = progress;
        this.view = status;
    }//DriveProgressListener

    @Override
    public void onStep(int messageType, int updateType, long step,
                       long total, double kiloBytesPerStep) {
        // Runs on whichever thread calls onStep, since no thread switch happens here. Step, total
        // and rate are forwarded as received.
        ListHelper.updateProgress(this.driveAccess, this.resources,
                this.indicator, this.view, messageType, updateType,
                step, total, kiloBytesPerStep);
    }//onStep
}//DriveProgressListener
