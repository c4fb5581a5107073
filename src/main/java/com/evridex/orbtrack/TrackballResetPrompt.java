/*
 * On dismissal of an earlier dialog, asks the user to confirm a trackball reset unless that dialog
 * was already confirmed. The new dialog shows the reset title and text with OK and Cancel buttons
 * and a reticle view. Its OK action goes to an ActionClickListener of kind 0 that receives this
 * prompt, and its dismissal reloads settings.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

final class TrackballResetPrompt implements DialogInterface.OnDismissListener
{
//data
    final boolean confirmed;
    final LensView owner;
    /**
     * Stored for the click listener that receives this prompt.
     */
    final ControlButton callback;

//object interface
    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        // A confirmed dismissal ends here with no second dialog.
        if(!confirmed)
        {
            LensView view = owner;
            ActionClickListener listener = new ActionClickListener(0, this);

            Context context = view.getContext();
            Resources res = context.getResources();

            AppUtils.showConfirmDialog(context, AppUtils.getDrawable(context, R.drawable.info_icon, true), new ReticleView(context),
                    res.getString(R.string.title_reset_trackball), res.getString(R.string.text_reset_trackball), res.getString(R.string.button_ok),
                    res.getString(R.string.button_cancel), null, true, listener, null, null, new ReloadSettingsDismissListener(context));
        }
    }

//ctor
    TrackballResetPrompt(boolean c, LensView v, ControlButton b)
    {
        confirmed = c;
        owner = v;
        callback = b;
    }
}
