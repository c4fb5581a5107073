/*
 * Fans one dialog dismissal out to the OrbitListPanel's rowButtons, so a dialog needs just this
 * one listener.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

import java.util.ArrayList;

//Forwards a dialog dismissal to every listener of the owner
final class DismissDispatcher implements DialogInterface.OnDismissListener
{
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // Listeners are called in list order, each getting the same dialog.
        for (DialogInterface.OnDismissListener button : (ArrayList<DialogInterface.OnDismissListener>)owner.rowButtons)
            button.onDismiss(dialog);
    }

    DismissDispatcher(final OrbitListPanel owner)
    {
        this.owner =  owner;
    }

    final OrbitListPanel owner;
}
