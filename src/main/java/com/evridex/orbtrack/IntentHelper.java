package com.evridex.orbtrack;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The base of the app's input activities, and the encoding of activity results: the request code
 * travels in the intents (AppUtils.launch puts it in, the result gives it back), and MainActivity's
 * result handlers for imports and picked files live here.
 */
public abstract class IntentHelper extends AppCompatActivity
{
    static final String EXTRA_MODE = "mode";

    /** The request code a result answers (0 when it has none). */
    static byte getRequestCode(Intent data)
    {
        return data != null ? data.getByteExtra(AppUtils.EXTRA_REQUEST_CODE, (byte)0) : 0;
    }

    static void setResultId(Intent result, byte requestCode)
    {
        result.putExtra(AppUtils.EXTRA_REQUEST_CODE, requestCode);
    }

    static void putMode(Intent intent, byte mode)
    {
        intent.putExtra(EXTRA_MODE, mode);
    }

    static void putExtras(Intent target, Bundle extras)
    {
        if (extras != null) target.putExtras(extras);
    }

    static Bundle extrasOf(Intent intent)
    {
        return intent != null ? intent.getExtras() : null;
    }

    static void copyExtras(Intent target, Intent source)
    {
        putExtras(target, extrasOf(source));
    }

    /**
     * An import's result: the number of orbitals added is shown, and 5 (reload the pages) is
     * returned; 0 when none was added.
     */
    static int handleImportResult(Resources resources, DrawerLayout anchor, Intent data)
    {
        int count = data.getIntExtra("itemCount", 0);
        if (count < 1) return 0;
        AppUtils.showSnackbar(anchor, resources.getQuantityString(R.plurals.orbitals_added, count, count), false);
        return 5;
    }

    /** Files picked in the file browser are loaded; a cancelled pick changes nothing. */
    static void handleFileResult(Activity activity, ActivityResultLauncher launcher, DrawerLayout anchor, Intent data, boolean success)
    {
        ArrayList<String> files = getResultFiles(data);
        if (success && !files.isEmpty() && !UpdateService.isRunning((byte)2))
            UpdateService.loadFiles(activity, files);
    }

    /**
     * Files that came back from a cloud pick (cached as "files<i>") or from the document chooser
     * (content addresses, copied to the cache first) are loaded.
     */
    static void handleResult(byte requestCode, Activity activity, Intent data)
    {
        ArrayList<String> files = requestCode == 19 ? copyPickedFiles(activity, data) : getResultFiles(data);
        if (!files.isEmpty() && !UpdateService.isRunning((byte)2))
            UpdateService.loadFiles(activity, files);
    }

    /** The cached files of a result ("files0" to "files<filesDataCount - 1>"). */
    static ArrayList<String> getResultFiles(Intent data)
    {
        int count = data.getIntExtra("filesDataCount", 0);
        ArrayList<String> files = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
        {
            Serializable file = data.getSerializableExtra("files" + i);
            if (file instanceof File) files.add(((File)file).getAbsolutePath());
        }
        return files;
    }

    /** Copies each picked document into the cache; unreadable ones are left out. */
    static ArrayList<String> copyPickedFiles(Activity activity, Intent data)
    {
        ArrayList<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) picked.add(data.getData());
        ArrayList<String> files = new ArrayList<>(picked.size());
        for (int i = 0; i < picked.size(); i++)
        {
            File file = new File(activity.getCacheDir(), "filesData" + i + ".txt");
            try (InputStream input = activity.getContentResolver().openInputStream(picked.get(i)))
            {
                if (input == null) continue;
                AppUtils.writeFile(file, AppUtils.readAll(input));
                files.add(file.getAbsolutePath());
            }
            catch (Exception e)
            {
                file.delete();
            }
        }
        return files;
    }
}
