package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Closing the page options dialog rebuilds the page it was opened on, so the options saved by the
 * dialog take effect. A page left in the meantime is not touched.
 */
final class PageSettingsListener implements DialogInterface.OnDismissListener
{
    final MainActivity activity;
    final int page;
    final int subPage;

    PageSettingsListener(MainActivity activity, Context context, int page, int subPage)
    {
        this.activity = activity;
        this.page = page;
        this.subPage = subPage;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (activity.mainGroup == 0 && activity.getCurrentPage() == page && activity.mainSubPages[page] == subPage)
        {
            MainActivity.reloadLayout(activity, false);
        }
    }
}
