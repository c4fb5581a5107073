package com.evridex.orbtrack;

import android.content.DialogInterface;

/**
 * "Upload this export?": yes runs the export to the cloud target (1 Google Drive, 2 Dropbox)
 * without asking again.
 */
final class ExportConfirmListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final int groupType;
    final String fileName;
    final String extension;
    final int targetType;

    ExportConfirmListener(MainActivity activity, int groupType, String fileName, String extension, int targetType)
    {
        this.activity = activity;
        this.groupType = groupType;
        this.fileName = fileName;
        this.extension = extension;
        this.targetType = targetType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        MainActivity.exportFileConfirmed(activity, groupType, fileName, extension, targetType);
    }
}
