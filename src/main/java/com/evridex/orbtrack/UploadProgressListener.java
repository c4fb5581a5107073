package com.evridex.orbtrack;

import com.dropbox.core.util.IOUtil;

/**
 * Hands the bytes a Dropbox upload has written on to the task's progress listener, with the file
 * length as the total.
 */
final class UploadProgressListener implements IOUtil.ProgressListener
{
    final UploadTask task;
    final long totalBytes;

    UploadProgressListener(UploadTask task, long totalBytes)
    {
        this.task = task;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void onProgress(long bytesWritten)
    {
        if (task.progressListener != null) task.progressListener.onStep(0, 1, bytesWritten, totalBytes, bytesWritten / 1024.0);
    }
}
