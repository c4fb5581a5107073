/*
 * Downloads a list of Drive files in the background into memory, keeping the given names in step
 * with the bytes. After each file it reports the count done, the total and that file's size in
 * kilobytes. The listener gets result 2 when every file was read, or 1 if any call threw, together
 * with whatever was collected before the failure.
 */
package com.evridex.orbtrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import com.google.api.services.drive.Drive;

final class ReadFilesTask extends BackgroundTask
{
//data
    private final FileTransferCallback listener;
    private final TransferStepListener progressListener;
    private final Drive source;

//base class overrides
    @Override
    protected final Object doInBackground(Object args[])
    {
        int res = 1;
        com.google.api.services.drive.model.File md;
        ArrayList<String> names = new ArrayList<>(0);
        ArrayList<byte[]> contents = new ArrayList<>(0);
        ByteArrayOutputStream output;

    //get file ids and names
        String fileIds[] = (String[])args[0];
        // fileNames must be at least as long as fileIds, since both are read at the same index.
        String fileNames[] = (String[])args[1];

        try
        {
            for(int a=0, l=fileIds.length; a<l; a++)
            {
                String id = fileIds[a];
                String name = fileNames[a];

                // The metadata call runs first, so an unknown id throws here before any download
                // starts.
                md = source.files().get(id).execute();

                output = new ByteArrayOutputStream();

                source.files().get(id).executeMediaAndDownloadTo(output);
                contents.add(output.toByteArray());
                names.add(name);

                // Closing a ByteArrayOutputStream has no effect on its buffer, so size() below
                // still gives the byte count.
                output.close();

            //files read so far, of all
                if(progressListener!=null)
                    progressListener.onStep(1, 0, a + 1, l, output.size() / 1024.0);
            }

            // Reached only when the loop finished without an exception; an empty id list also
            // gives 2.
            res = 2;
        }
        catch(Exception e)
        {
            String msg = e.getMessage();
        }

        if(listener!=null)
            listener.onSelectionChanged(res, (ArrayList)names, contents);

        return null;
    }

//ctor
    public ReadFilesTask(Drive theSource, TransferStepListener theProgressListener, TrackedOrbital theListener)
    {
        source = theSource;
        progressListener = theProgressListener;
        listener = theListener;
    }
}
