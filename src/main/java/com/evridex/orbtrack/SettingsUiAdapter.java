/*
 * Connects a table-state base class to the settings screen. Info text goes to the settings log
 * listener, and the settings root view serves as the parent view. Job status updates hide and show
 * the floating button, end progress when done, toggle the in-progress state and, for some job
 * types, show a result or advance the pager. Loaded items open a share dialog over the settings
 * pager and its adapter.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

final class SettingsUiAdapter extends TableStateBase
{
    final SettingsActivity settings;
    
    final Activity activity;
    
    SettingsUiAdapter(SettingsActivity settingsActivity, Activity parentActivity) {
        this.settings = settingsActivity;
        this.activity = parentActivity;
    }
    
    @Override
    protected final void onInfoText(int id, Spanned text) {
        // Text is forwarded only when a log listener is set; otherwise it is dropped.
        if (this.settings.logListener != null)
            ((LogListener)this.settings.logListener).onLogAdded(text); 
    }
    
    @Override
    protected final View getParentView() {
        return this.settings.rootView;
    }
    
    @Override
    protected final void onJobStatus(int progressType, byte status, boolean done, String text, int count, int total, File file) {
        boolean failed;
        boolean succeeded;
        boolean showProgress;
        // Any status other than STATUS_ERROR or STATUS_OK leaves both flags false, so the switch
        // and setInProgress below are skipped for it.
        if (status == UpdateService.STATUS_ERROR) {
            failed = true;
        } else {
            failed = false;
        } 
        if (status == UpdateService.STATUS_OK) {
            succeeded = true;
        } else {
            succeeded = false;
        } 
        // Only on pager page 4 is the floating button hidden, and it is shown again only when the
        // job reports done.
        if (this.settings.floatingButton != null && this.settings.pager != null && 
            this.settings.pager.getCurrentItem() == 4) {
            FloatingActionButton floatingActionButton = this.settings.floatingButton;
            TimeZone timeZone = AppUtils.timeZone;
            if (floatingActionButton != null) {
                floatingActionButton.hide();
                if (done)
                    floatingActionButton.show(); 
            } 
        } 
        if (done)
            this.settings.onProgressFinished(); 
        if (succeeded || failed) {
            // Type 7 returns early, so setInProgress is never called for it. Type 5 moves the
            // pager one page forward once its page's step is done (the pager is unlocked).
            switch (progressType) {
                case 7:
                    if (succeeded)
                        AppUtils.showTaskResult(this.activity, status, new TaskResultCallback(this)); 
                    return;
                case 5:
                    if (this.settings.pager != null && !this.settings.pageLocked) {
                        this.settings.pageLocked = false;
                        this.settings.pager.setCurrentItem(this.settings.pager.getCurrentItem() + 1);
                    } 
                    break;
            }  
            // Progress stays shown while the job runs and is cleared once it reports done.
            if (done) {
                showProgress = false;
            } else {
                showProgress = true;
            } 
            this.settings.setInProgress(showProgress);
        }
    }
    
    @Override
    protected final void onItemsLoaded(ArrayList results) {
        // The pager's adapter is cast to FragmentPagerBase, so the pager must hold that adapter
        // type; the callback wraps this adapter.
        Prefs.showShareDialog(this.activity, this.settings.pager, (FragmentPagerBase)this.settings.pager.getAdapter(), results, new ShareResultCallback(this));
    }
}
