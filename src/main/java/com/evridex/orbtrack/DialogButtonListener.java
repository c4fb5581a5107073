/*
 * Routes a dialog button press by kind: kind 0 finishes the MainActivity host, and any other kind
 * passes the SettingsActivity host to its static handler. The pressed button's index is ignored,
 * so every button of the dialog acts the same.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;
import androidx.appcompat.app.AppCompatActivity;

final class DialogButtonListener implements DialogInterface.OnClickListener
{
//data
    public final int kind;
    final AppCompatActivity host;

//object interface
    @Override
    public final void onClick(DialogInterface dialogInterface, int index)
    {
        switch(kind)
        {
            case 0:
                ((MainActivity)host).finish();
                break;

            default:
                SettingsActivity settings = (SettingsActivity)host;
                SettingsActivity.onDialogButton(settings);
        }
    }

//ctor
    public DialogButtonListener(AppCompatActivity theHost, int theKind)
    {
        kind = theKind;
        host = theHost;
    }
}
