/*
 * Uploads one local file to Google Drive in the background and reports the outcome through
 * FileTransferCallback. doInBackground reads a context, a target folder id and the file from its
 * params. It creates a Drive file with the same name under that folder and attaches a progress
 * notifier when a listener was given. It then executes the request and deletes the local file. The
 * callback receives 2 once execute returns and 1 if an exception is thrown inside the try block.
 */
package com.evridex.orbtrack;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import com.google.api.services.drive.Drive;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.FileContent;

final class FileUploadTask extends BackgroundTask
{
    private final TransferStepListener progressListener;
    private final Drive driveService;
    private final FileTransferCallback callback;

    public FileUploadTask(Drive driveService, TransferStepListener progressListener, FileTransferCallback callback)
    {
        this.progressListener = progressListener;
        this.driveService = driveService;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // params must hold, in order, a Context, a String folder id (null or empty allowed) and a
        // java.io.File. These casts sit outside the try block, so a wrong type or a short array
        // throws before the callback is reached.
        Context context = (Context)params[0];
        String folderId = (String)params[1];
        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
        File localFile = (File)params[2];
        // Stays 1 unless execute and the delete attempt finish without an exception, so any
        // failure in the try block reports 1.
        int updateType = 1;

        try
        {
            AbstractGoogleClientRequest<com.google.api.services.drive.model.File> driveFile;

            // A null or empty id places the file in the Drive root.
            if(folderId == null || folderId.equals(""))
                folderId = "root";
            fileMetadata.setName(localFile.getName());
            fileMetadata.setParents(Collections.singletonList(folderId));
            driveFile = this.driveService.files().create(fileMetadata, new FileContent(null, localFile));

            if(this.progressListener != null)
            {
                MediaHttpUploader uploader = driveFile.getMediaHttpUploader();

                // The notifier gets the file's byte length so it can relate uploaded bytes to the
                // total. MINIMUM_CHUNK_SIZE (256 KiB) makes the uploader send small chunks, so
                // progress is reported repeatedly rather than once.
                uploader.setProgressListener(new UploadProgressNotifier(localFile.length(), this.progressListener));
                uploader.setChunkSize(MediaHttpUploader.MINIMUM_CHUNK_SIZE);
            }

            driveFile.execute();
            if(!localFile.delete())
                context.getResources().getString(R.string.error_delete_temp_file);

            updateType = 2;
        }
        catch(Exception e)
        {
            e.getMessage();
        }

        // Runs on the background thread, with null for the other two arguments; doInBackground
        // itself always returns null.
        if(this.callback != null)
            this.callback.onSelectionChanged(updateType, null, null);

        return null;
    }
}
