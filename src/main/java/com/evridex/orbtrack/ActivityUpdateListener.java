/*
 * Passes the callbacks of a background update job, through TableStateBase overrides, on to
 * MainActivity. onJobStatus uses the activity's group, current page and the job's status to decide
 * whether to hide or show the floating button, resume tasks, and open or close the progress
 * dialog. onProgress and onDownloadProgress then feed that same dialog. The activity, its
 * resources and the dialog are fixed at construction and shared by every callback.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

final class ActivityUpdateListener extends TableStateBase
{
    final MainActivity activity;
    final Resources resources;
    final ProgressDialog progressDialog;

    @Override
    protected final void onJobStatus(final int jobId, final byte status, final boolean animationEnded,
                           final String versionStatus, int versionNum, int xmlVersion, File builtIn)
    {
        final FloatingActionButton fab;
        final int pendingJob;
        final boolean updateJobRunning;

        boolean updateTempAllowed;

        // Only page 0 of group 2 is the temporary case; for example, group 2 on page 1 leaves
        // updateTempAllowed false and skips the fab block entirely.
        pendingJob = activity.getCurrentPage();
        // The literal is the receiver of equals, so a null versionStatus simply counts as not
        // "Old".
        updateJobRunning = "Old".equals(versionStatus);

        // Status 2 counts as an error and status 0 as pending; any other status is tested only
        // through UpdateService.isDone.
        final boolean isError = (status == 2);
        final boolean isPending = (status == 0);
        final boolean shouldRunOldUpdate = (isPending && updateJobRunning);

        if(activity.mainGroup == 2 && pendingJob == 0)
        {
            updateTempAllowed = true;
        }
        else
        {
            updateTempAllowed = false;
        }

        if(activity.mainGroup == 0 || updateTempAllowed)
        {
            fab = activity.fab;

            if(fab != null)
            {
                // The fab is always hidden first and is shown again only in the temporary case
                // after the animation ends, so in group 0 it stays hidden.
                fab.hide();

                if(animationEnded && updateTempAllowed)
                {
                    fab.show();
                }
            }

            // Tasks resume only after the animation ends, and then only on an error, on a pending
            // status outside the temporary case, on a pending "Old" run, or on a status
            // UpdateService calls done. A pending non-"Old" status in the temporary case does not
            // resume them.
            if(animationEnded && (isError || (isPending && (!updateTempAllowed || updateJobRunning)) ||
                                    UpdateService.isDone(status)))
            {
                MainActivity.resumeTasks(activity);
            }
        }

        if(shouldRunOldUpdate || isError)
        {
            // Any exception from setting up, showing or dismissing the dialog is dropped, so the
            // update dialog and the menu refresh below still run.
            try
            {
                // Job 1 sets up and shows the dialog. Any other job closes it, but only once the
                // animation has ended.
                if(jobId == 1)
                {
                    final ProgressDialog dialog = this.progressDialog;
                    final String initialMessage;

                    if(isError)
                    {
                        initialMessage = resources.getString(R.string.update_error);
                    }
                    else
                    {
                        initialMessage = resources.getString(R.string.updating) + " " + resources.getQuantityString(R.plurals.orbital_noun, 2);
                    }

                    // The byte flag is 2 for an error and 0 otherwise.
                    AppUtils.setupDialog(dialog, initialMessage, null, (isError ? (byte)2 : 0), false);

                    this.progressDialog.show();
                }
                else if(animationEnded)
                {
                    this.progressDialog.dismiss();
                }
            }
            catch(final Exception ignored)
            {
            }

            // Only job 7 on a pending "Old" run opens the update dialog, which reports back
            // through a callback bound to this listener.
            if(shouldRunOldUpdate && jobId == 7)
            {
                AppUtils.showUpdateDialog(activity, status, new UpdateDialogCallback
                        (this));
            }
        }

        MainActivity.refreshMenuWithoutFab(activity);
    }

    ActivityUpdateListener(final MainActivity activity, final Resources resources,
                           final ProgressDialog progressDialog)
    {
        super();

        this.activity = activity;
        this.resources = resources;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final ProgressDialog getProgressDialog()
    {
        // Returns the activity's own progressDialog field as it is at the time of the call.
        return this.activity.progressDialog;
    }

    @Override
    protected final View getParentView()
    {
        return this.activity.drawer;
    }

    @Override
    protected final void onFinished()
    {
        MainActivity.refreshMenuAndFab(activity);

        // The menu and fab are always refreshed, but the layout is reloaded only when no recreate
        // is pending.
        if(!MainActivity.recreatePending)
        {
            MainActivity.reloadLayout(activity, true);
        }
    }

    @Override
    protected final void onInfoText(final int index, final Spanned content)
    {
        final int pendingJob;

        pendingJob = activity.getCurrentPage();

        // Nothing changes while the activity is paused. Indexes 0 to 2 pick the page helper, and
        // any other index is ignored.
        if(!MainActivity.paused)
        {
            switch(index)
            {
                case 0:
                    FragmentHelper.updateInfoText(pendingJob, content);

                    break;
                case 1:
                    CalcPagerAdapter.setPageText(pendingJob, content);

                    break;
                case 2:
                    OrbitPagerAdapter.updateInfoText(pendingJob, content);

                    break;
                default:
            }
        }
    }

    @Override
    protected final void onProgress(final String message, final int progressPercent, final int secondary)
    {
        // A null message keeps the current text, and a secondary value below 0 leaves the
        // secondary bar unchanged. The main progress is always set.
        if(message != null)
        {
            this.progressDialog.setMessage(message);
        }

        this.progressDialog.setProgress(progressPercent);

        if(secondary > -1)
        {
            this.progressDialog.setSecondaryProgress(secondary);
        }
    }

    @Override
    protected final void onItemsLoaded(final ArrayList list)
    {
        if(!MainActivity.paused)
        {
            showItemSelection(activity, activity.drawer, activity.currentLocation,
                    list, new
                            SettingsCallback2(this));
        }
    }

    @Override
    protected final void onDownloadProgress(final long current, final long total, final String status)
    {
        if(this.resources != null)
        {
            // For example, 512 of 2048 puts both numbers into the plural message chosen by the
            // total and sets the bar to that ratio.
            if("Old".equals(status))
            {
                this.progressDialog.setMessage(resources.getQuantityString(R.plurals.download_progress,
                        (int)total, (current),
                        (total)));

                this.progressDialog.setProgressRatio(current, total);
            }
        }
    }

    /**
     * The orbitals a file held, to choose which to save (all ticked); the callback hears how many
     * were saved when the list closes.
     */
    static void showItemSelection(final MainActivity activity, View anchor, ZonedLocation location, final ArrayList items, final SettingsCallback2 callback)
    {
        // Holds one flag and one name per item, with every item ticked at the start. Each item
        // must be a PassData, or the cast throws.
        final boolean[] checked = new boolean[items.size()];
        final String[] names = new String[items.size()];
        // Uses a one-element array so the anonymous listeners can add to the count.
        final int[] saved = {0};

        for (int i = 0; i < names.length; i++)
        {
            names[i] = ((PassData)items.get(i)).name;
            checked[i] = true;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.preference_multi2).setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked)
            {
                checked[which] = isChecked;
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Ticked items are saved in list order, and only saves that report success are
                // counted.
                for (int i = 0; i < checked.length; i++)
                    if (checked[i] && UpdateService.saveOrbital(activity, (PassData)items.get(i))) saved[0]++;
            }
        }).setNegativeButton(R.string.cancel, null).setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Runs on every close, so Cancel or back reports 0, and OK reports the count
                // tallied just before the dialog closes.
                callback.onDialogDismissed(null, saved[0]);
            }
        }).show();
    }
}
