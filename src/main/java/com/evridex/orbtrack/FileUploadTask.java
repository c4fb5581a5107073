package com.evridex.orbtrack;

import android.content.Context;

import java.io.File;
import java.util.Collections;

/**
 * Uploads one file. params must hold a Context, a folder id String and a File, in that order.
 */
final class FileUploadTask extends BackgroundTask
{
    private final ProgressListener4 progressListener;
    private final P1.f_2 driveService;
    private final SelectionCallback3 callback;

    public FileUploadTask(P1.f_2 driveService, ProgressListener4 progressListener, SelectionCallback3 callback)
    {
        this.progressListener = progressListener;
        this.driveService = driveService;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        Context context = (Context)params[0];
        String folderId = (String)params[1];
        Q1.a_2 fileMetadata = new Q1.a_2();
        File localFile = (File)params[2];
        // Stays 1 on any exception and becomes 2 only after the upload completes; the callback
        // receives it either way.
        int updateType = 1;

        try
        {
            G1.e_2 driveFile;

            // A null or empty folder id falls back to "root".
            if(folderId == null || folderId.equals(""))
                folderId = "root";
            fileMetadata.j(localFile.getName());
            fileMetadata.k(Collections.singletonList(folderId));
            driveFile = new P1.e_2(this.driveService).a(fileMetadata, new I1.f_2(localFile));

            if(this.progressListener != null)
            {
                F1.c_2 uploader = driveFile.m();

                uploader.k(new UploadProgressNotifier(localFile.length(), this.progressListener));
                uploader.f();
            }

            driveFile.g();
            // A failed local delete does not change the result.
            if(!localFile.delete())
                context.getResources().getString(2131820936);

            updateType = 2;
        }
        catch(Exception e)
        {
            e.getMessage();
        }

        if(this.callback != null)
            this.callback.onSelectionChanged(updateType, null, null);

        return null;
    }
}
