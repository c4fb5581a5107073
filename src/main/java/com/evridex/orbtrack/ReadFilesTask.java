package com.evridex.orbtrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import com.google.api.services.drive.Drive;

/**
 * Reads each given file id into a byte array, then reports the names and bytes to the listener.
 */
final class ReadFilesTask extends BackgroundTask
{
//data
    private final FileTransferCallback listener;
    private final TransferStepListener filter;
    private final Drive source;

//base class overrides
    @Override
    protected final Object doInBackground(Object args[])
    {
        int res = 1;
        com.google.api.services.drive.model.File md;
        ArrayList<String> names = new ArrayList<>(0);
        ArrayList<byte[]> ids = new ArrayList<>(0);
        ByteArrayOutputStream output;

    //get file ids and names
        String fileIds[] = (String[])args[0];
        String fileNames[] = (String[])args[1];

        try
        {
            for(int a=0, l=fileIds.length; a<l; a++)
            {
                Drive client = source;
                String id = fileIds[a];
                String name = fileNames[a];

                md = (com.google.api.services.drive.model.File)client.files().get(id).execute();

                output = new ByteArrayOutputStream();

                Drive client2 = source;

                Drive.Files.Get stream = client2.files().get(id);

                stream.executeMediaAndDownloadTo(output);
                ids.add(output.toByteArray());
                names.add(name);

                output.close();

            //files read so far, of all
                if(filter!=null)
                    filter.onStep(1, 0, a + 1, l, output.size() / 1024.0);
            }

            // 2 means every file was read. Any exception leaves 1 and stops at that file, so the
            // lists hold only earlier files.
            res = 2;
        }
        catch(Exception e)
        {
            String msg = e.getMessage();
        }

        // The listener is called on success and on failure alike, with whatever was collected.
        if(listener!=null)
            listener.onSelectionChanged(res, (ArrayList)names, ids);

        return null;
    }

//ctor
    public ReadFilesTask(Drive theSource, TransferStepListener theFilter, TrackedOrbital theListener)
    {
        source = theSource;
        filter = theFilter;
        listener = theListener;
    }
}
