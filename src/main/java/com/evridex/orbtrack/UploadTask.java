/*
 * Background task that uploads one local file into a Dropbox folder, overwriting any file of the
 * same name, then deletes the local copy. A progress listener built from the file's length reports
 * transfer progress. doInBackground itself passes the result code to the callback and then returns
 * null.
 */
package com.evridex.orbtrack;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;

final class UploadTask extends BackgroundTask
{
    final TransferStepListener progressListener;
    private final DbxClientV2 service;
    private final FileTransferCallback callback;

    public UploadTask(final DbxClientV2 service, final TransferStepListener progressListener, final FileTransferCallback callback)
    {
        this.service = service;
        this.progressListener = progressListener;
        this.callback = callback;
    }

    /**
     * Expects a Context, a folder path and a File, in that order. Reports 0 on DbxException, 1 on any
     * other exception and 2 on success.
     */
    @Override
    protected final Object doInBackground(final Object[] objects)
    {
        long length;
        UploadBuilder uploadReq;
        FileInputStream inputStream;
        final File file;
        final Context context;
        final String folderPath;
        int mode;

        // Starts at 0, which the DbxException handler leaves unchanged.
        mode = 0;
        inputStream = null;

        context = (Context)objects[0];
        folderPath = (String)objects[1];
        file = (File)objects[2];

        try
        {
            // The length is read before the upload so the progress listener has the total to
            // measure against.
            length = file.length();
            inputStream = new FileInputStream(file);

            // The remote path is the folder, a slash and the file's name; for example, "/backup"
            // and data.xml give "/backup/data.xml".
            uploadReq = this.service.files().uploadBuilder(folderPath + "/" + file.getName());

            uploadReq.withMode(WriteMode.OVERWRITE);
            uploadReq.uploadAndFinish(inputStream, new UploadProgressListener(this, length));

            if(!file.delete())
            {
                context.getResources().getString(R.string.error_delete_temp_file);
            }

            // Reached only after the upload finishes, so the result is 2 whether or not the local
            // delete succeeded.
            mode = 2;
        }
        catch(final DbxException uploadEx)
        {
            uploadEx.getMessage();
        }
        catch(final Exception ex)
        {
            ex.getMessage();

            mode = 1;
        }
        finally
        {
            // The stream is closed on every path; a failed close does not change the result.
            try
            {
                if(inputStream != null) inputStream.close();
            }
            catch(final IOException closeEx)
            {
                closeEx.getMessage();
            }
        }

        // With no callback the result code goes nowhere.
        if(this.callback != null)
        {
            this.callback.onSelectionChanged(mode, null, null);
        }

        return null;
    }
}
