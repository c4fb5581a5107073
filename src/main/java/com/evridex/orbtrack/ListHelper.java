package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;

/**
 * The file browser: lists a folder's entries (SatelliteRecord: local files here, Google Drive or
 * Dropbox in the subclasses), opens folders, and returns the chosen files ("fileIds",
 * "fileNames") or, in folder mode, the folder ("folderName"). Its static helpers show transfer
 * progress and the list's busy state.
 */
public class ListHelper extends AppCompatActivity
{
    boolean folderMode;
    final ArrayList<SatelliteRecord> selection = new ArrayList<>(0);
    TextView textView;
    LinearProgressIndicator progressBar;
    Adapter adapter;
    SatelliteRecord current;
    /** The folders above the current one, the nearest last. */
    final ArrayList<SatelliteRecord> folders = new ArrayList<>(0);
    byte mode;

    /** Opens the local file browser for a result (request code 6: files to load). */
    static void open(Context context, ActivityResultLauncher launcher, boolean folderMode)
    {
        AppUtils.launch(launcher, new Intent(context, ListHelper.class).putExtra("folderMode", folderMode), (byte)6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppSettings.applyTheme(this);
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        LinearLayout buttons = new LinearLayout(this);
        RecyclerView list = new RecyclerView(this);
        Button ok = new Button(this);
        Button cancel = new Button(this);

        folderMode = getIntent().getBooleanExtra("folderMode", false);
        mode = getIntent().getByteExtra("mode", (byte)1);
        root.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(this);
        progressBar = new LinearProgressIndicator(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter(this, list);
        list.setAdapter(adapter);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accept(v);
            }
        });
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new ResultFinishClickListener(this, mode));
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(textView);
        root.addView(progressBar);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);
        if (startBrowsing()) browse(rootEntry());
    }

    /** Whether the browser can list its root now (the cloud ones sign in first). */
    protected boolean startBrowsing()
    {
        return true;
    }

    protected SatelliteRecord rootEntry()
    {
        return new LocalFileEntry(Environment.getExternalStorageDirectory());
    }

    /** OK: the chosen files or folder are the result. */
    protected void accept(View view)
    {
        new ResultOnClickListener(this, mode).onClick(view);
    }

    /** Lists the folder; in folder mode it is also the one chosen. */
    final void browse(SatelliteRecord folder)
    {
        current = folder;
        selection.clear();
        if (folderMode) selection.add(folder);
        textView.setText(folder.getName());
        updateState(adapter.list, true);
        folder.applyProfile(adapter.holder = new Holder(adapter));
    }

    /** A folder is opened (the one above, when it is the last one passed); a file is chosen or let go. */
    final void onEntryClicked(SatelliteRecord entry)
    {
        if (!folders.isEmpty() && entry == folders.get(folders.size() - 1))
        {
            folders.remove(folders.size() - 1);
            browse(entry);
        }
        else if (entry.isSelected())
        {
            folders.add(current);
            browse(entry);
        }
        else if (!folderMode)
        {
            if (!selection.remove(entry)) selection.add(entry);
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows a transfer's progress (step of total, at kiloBytesPerStep KB/s) on the bar and the status text. */
    static void updateProgress(Activity activity, final Resources res, final LinearProgressIndicator bar, final TextView status, int messageType, int updateType, final long step, final long total, final double kiloBytesPerStep)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                bar.setIndeterminate(total <= 0);
                if (total > 0) bar.setProgressCompat((int)(step * 100 / total), true);
                status.setText(AppUtils.formatIndex(res, step) + "/" + AppUtils.formatIndex(res, total) + ", " + AppUtils.formatNumber(kiloBytesPerStep, 1, true) + " KB/s");
            }
        });
    }

    /** A busy list is dimmed and takes no touches. */
    static void updateState(RecyclerView list, boolean busy)
    {
        list.setAlpha(busy ? 0.5f : 1f);
        list.setEnabled(!busy);
    }
}
