/*
 * Holds everything needed to open a ChoiceDialog and shows the dialog when run. The dialog gets
 * the message, the username and password labels each paired with a one-element array holding
 * titleText or buttonLabel, and the items. It also gets a sign-up label, which is null when
 * settings.hideExtraButton is set. Each of the three callback objects wraps this runnable.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.res.Resources;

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
        new ChoiceDialog(this.activity, new ActionCallbackHandler(1, this), new SettingsCallbacks(this), new DelegateWrapper(this)).show(this.message, this.resources.getString(R.string.username), new String[] { this.titleText }, this.resources.getString(R.string.password), new String[] { this.buttonLabel }, this.items, this.settings.hideExtraButton ? null : this.resources.getString(R.string.sign_up));
    }
}
