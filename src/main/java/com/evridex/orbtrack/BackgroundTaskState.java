package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Follows an update or import of the satellite list page: the progress dialog (if any) shows which
 * satellite is worked on and how far the run is; at the end the dialog closes, the receiver stops
 * listening and the page's list is loaded again.
 */
final class BackgroundTaskState extends TableStateBase
{
    final SatelliteListFragment fragment;
    final ProgressDialog dialog;
    final ArrayList satellites;
    final Resources resources;

    BackgroundTaskState(SatelliteListFragment fragment, ProgressDialog dialog, ArrayList satellites, Resources resources, boolean imports, ArrayList keys)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.satellites = satellites;
        this.resources = resources;
    }

    @Override
    protected final ProgressDialog getProgressDialog()
    {
        return dialog;
    }

    @Override
    protected final View getParentView()
    {
        return fragment.rootView;
    }

    @Override
    protected final void onProgress(String message, int percent, int secondary)
    {
        if (dialog == null) return;
        dialog.setProgress(percent);
        if (secondary >= 0) dialog.setSecondaryProgress(secondary);
    }

    /** "Satellite 3 of 8 (name)": the section the service names, else the satellite's name. */
    @Override
    protected final void onDownloadProgress(long current, long total, String section)
    {
        if (dialog == null || total < 1) return;
        String name = section;
        if (name == null && current >= 1 && current <= satellites.size())
            name = ((PassData)satellites.get((int)current - 1)).getDisplayName();
        dialog.setMessage(resources.getQuantityString(R.plurals.satellite_progress_index, (int)total, current, total) + (name != null ? " (" + name + ")" : ""));
    }

    @Override
    protected final void onJobStatus(int progressType, byte status, boolean done, String section, int index, int count, File file)
    {
        if (!done) return;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        Context context = fragment.getContext();
        if (context != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

        // Attaching the adapter again makes it load the saved orbitals afresh.
        RecyclerView list = fragment.recyclerView;
        if (list != null && list.getAdapter() != null)
        {
            RecyclerView.Adapter adapter = list.getAdapter();
            list.setAdapter(null);
            list.setAdapter(adapter);
        }
    }
}
