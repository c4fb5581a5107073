package com.evridex.orbtrack;

import android.content.DialogInterface;

/**
 * "Update" in the dialog shown after a finished job on the settings screen: the orbitals whose
 * data is not up to date are updated, with the settings screen showing the progress.
 */
final class TaskResultCallback implements DialogInterface.OnClickListener
{
    final SettingsUiAdapter owner;

    TaskResultCallback(SettingsUiAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.settings.setUpdating(true);
        UpdateService.requestUpdate(owner.settings, owner.settings.updateType, (byte)0);
    }
}
