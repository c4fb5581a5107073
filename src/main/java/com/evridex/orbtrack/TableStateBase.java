package com.evridex.orbtrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives the update service's broadcasts ("updateServiceFilter") and hands each to the hooks
 * that a screen overrides: the run's state (started, progress, ended with a status), progress
 * values, the items a run loaded and info texts. A failed run is also shown as a snackbar on the
 * parent view.
 */
public abstract class TableStateBase extends BroadcastReceiver
{
    public TableStateBase()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        int progressType = intent.getIntExtra("progressType", 127);
        byte status = intent.getByteExtra("status", UpdateService.STATUS_OK);
        long index = intent.getLongExtra("index", 0);
        long count = intent.getLongExtra("count", 0);
        String section = intent.getStringExtra("section");
        String file = intent.getStringExtra("file");
        boolean done = UpdateService.isEnd(progressType);

        if (intent.hasExtra("infoText"))
        {
            onInfoText(intent.getIntExtra("infoIndex", 0), (Spanned)intent.getCharSequenceExtra("infoText"));
            return;
        }
        if (intent.hasExtra("items"))
        {
            onItemsLoaded((ArrayList)intent.getSerializableExtra("items"));
        }
        if (progressType != 1 && !done) return;

        onJobStatus(progressType, status, done, section, (int)index, (int)count, file != null ? new File(file) : null);
        if (!done)
        {
            onDownloadProgress(index + 1, count, section);
            onProgress(null, count > 0 ? (int)((index + 1) * 100 / count) : 0, (int)intent.getLongExtra("subIndex", -1));
            return;
        }

        View parent = getParentView();
        if (status == UpdateService.STATUS_ERROR && parent != null)
        {
            String message = intent.getStringExtra("message");
            AppUtils.showErrorSnackbar(parent, context.getString(R.string.update_error), message, true, true);
        }
        else if (status == UpdateService.STATUS_OK && intent.getByteExtra("updateType", UpdateService.UPDATE) != UpdateService.MASTER_LIST)
        {
            onFinished();
        }
    }

    /** Listens to the update service on this context until unregistered. */
    public final void register(Context context)
    {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(UpdateService.FILTER));
    }

    public final void start(Context context)
    {
        register(context);
    }

    /**
     * A run started or made progress (progressType 1; done false), or ended (progressType 3, 5, 6
     * or 7; done true) with a status (UpdateService.STATUS_OK, STATUS_CANCELLED or STATUS_ERROR).
     * section names what the run works on, index and count its position.
     */
    protected void onJobStatus(int progressType, byte status, boolean done, String section, int index, int count, File file)
    {
    }

    protected ProgressDialog getProgressDialog()
    {
        return null;
    }

    protected View getParentView()
    {
        return null;
    }

    /** A run that changes the saved orbitals ended well. */
    protected void onFinished()
    {
    }

    protected void onInfoText(int index, Spanned text)
    {
    }

    /** Progress in percent; secondary is -1 when there is none. */
    protected void onProgress(String message, int percent, int secondary)
    {
    }

    /** The orbitals a run loaded (PassData), for the user to choose from. */
    protected void onItemsLoaded(ArrayList items)
    {
    }

    protected void onDownloadProgress(long current, long total, String section)
    {
    }
}
