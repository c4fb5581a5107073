package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Buttons of two start-up dialogs. With a bundle it is the privacy terms' accept button: the
 * acceptance is stored and start-up goes on. With a list it answers the "not updated" prompt:
 * the positive button updates the listed orbitals, the negative one stops asking about them.
 */
final class ConfirmListener implements DialogInterface.OnClickListener
{
    private final Context context;
    private final ArrayList orbitals;
    private final Bundle savedState;

    ConfirmListener(Context context, ArrayList orbitals)
    {
        this.context = context;
        this.orbitals = orbitals;
        this.savedState = null;
    }

    ConfirmListener(MainActivity activity, Bundle savedState, int kind)
    {
        this.context = activity;
        this.orbitals = null;
        this.savedState = savedState;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (orbitals == null)
        {
            AppSettings.setPreferenceBoolean(context, "AcceptedPrivacy", true);

            ((MainActivity)context).continueStartup(savedState);
        }
        else if (which == DialogInterface.BUTTON_POSITIVE)
        {
            MainActivity.setConfirmPending();

            UpdateService.startUpdate(context, context.getResources().getQuantityString(R.plurals.updating_orbitals_title, orbitals.size()), orbitals, true, false);
        }
        else
        {
            for (Object orbital : orbitals)
            {
                MainActivity.setExcluded(((PassData)orbital).norad, true);
            }
        }
    }
}
