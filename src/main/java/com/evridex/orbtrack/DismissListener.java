/*
 * Forwards a dialog dismissal to the owning ChoiceDialog's listener, if one is set, together with
 * the dialog's current result.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final ChoiceDialog owner;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.dismissListener != null) owner.dismissListener.onDialogDismissed(owner, owner.result);
    }

    DismissListener(ChoiceDialog choiceDialog) {
        owner = choiceDialog;
    }
}
