package com.evridex.orbtrack;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;

/**
 * What FilePickerCallback needs to start an import source: the context, the launcher of the
 * app's pickers, the launcher of the system chooser and whether a folder is picked.
 */
final class FilePickerHost
{
    final Activity context;
    final ActivityResultLauncher launcher;
    final ActivityResultLauncher chooserLauncher;
    final boolean flag;

    FilePickerHost(Activity context, ActivityResultLauncher launcher, ActivityResultLauncher chooserLauncher, boolean flag)
    {
        this.context = context;
        this.launcher = launcher;
        this.chooserLauncher = chooserLauncher;
        this.flag = flag;
    }
}
