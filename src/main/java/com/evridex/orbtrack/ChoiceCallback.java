/*
 * Handles the two choices of a dialog shown for MainActivity. Choice 1 reloads the activity's
 * layout. Choice 0 opens a ChoiceDialog showing the choice_info text for the stored request code.
 * Any other choice does nothing.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;

final class ChoiceCallback implements ErrorListener
{
    final MainActivity activity;
    final int requestCode;
    final Resources resources;
    
    @Override
    public final void onChoice(final int choice) {
        switch (choice) {
            case 1: {
                MainActivity.reloadLayout(this.activity, false);
                break;
            }
            case 0: {
                final ChoiceDialog choiceDialog = new ChoiceDialog(this.activity, new HostCallbacks(this), null, null);
                choiceDialog.showInfo(this.requestCode, this.resources.getString(R.string.choice_info));
                break;
            }
        }
    }
    
    ChoiceCallback(final MainActivity activity, final int requestCode, final Resources resources) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resources = resources;
    }
}
