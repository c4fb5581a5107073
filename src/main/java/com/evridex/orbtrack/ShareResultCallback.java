package com.evridex.orbtrack;

import android.content.DialogInterface;

/**
 * OK of the dialog that lists what an update or import on the settings screen brought: the
 * settings pages are redrawn with it.
 */
final class ShareResultCallback implements DialogInterface.OnClickListener
{
    final SettingsUiAdapter owner;

    ShareResultCallback(SettingsUiAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.settings.refreshPages();
    }
}
