package com.evridex.orbtrack;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Captures every argument so that run() can build and show the dialog later.
 */
final class ShowDialogRunnable implements Runnable
{
    final boolean showCancel;
    final String message;
    final String titleText;
    final String buttonLabel;
    final Resources resources;
    final AppSettings settings;
    final String[] items;
    final Activity activity;
    final PassResultListener callback;
    
    ShowDialogRunnable(final AppSettings settings, final Activity activity, final boolean showCancel, final PassResultListener callback, final String message, final Resources resources, final String titleText, final String buttonLabel, final String[] items) {
        this.showCancel = showCancel;
        this.callback = callback;
        this.settings = settings;
        this.activity = activity;
        this.message = message;
        this.titleText = titleText;
        this.buttonLabel = buttonLabel;
        this.resources = resources;
        this.items = items;
    }
    
    @Override
    public final void run() {
        // The extra button is left out, passed as null, when settings.hideExtraButton is set.
        new ChoiceDialog(this.activity, new ActionCallbackHandler(1, this), new SettingsCallbacks(this), new DelegateWrapper(this)).show(this.message, this.resources.getString(2131821325), new String[] { this.titleText }, this.resources.getString(2131821194), new String[] { this.buttonLabel }, this.items, this.settings.hideExtraButton ? null : this.resources.getString(2131821279));
    }
}
