package com.evridex.orbtrack;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

/**
 * Hands the bytes a Google Drive upload has sent on to the listener, with the file length as the
 * total.
 */
final class UploadProgressNotifier implements MediaHttpUploaderProgressListener
{
    final long fileLength;
    final TransferStepListener listener;

    UploadProgressNotifier(long fileLength, TransferStepListener listener)
    {
        this.fileLength = fileLength;
        this.listener = listener;
    }

    @Override
    public final void progressChanged(MediaHttpUploader uploader)
    {
        long sent = uploader.getNumBytesUploaded();

        listener.onStep(0, 1, sent, fileLength, sent / 1024.0);
    }
}
