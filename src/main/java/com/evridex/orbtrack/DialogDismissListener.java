/*
 * Hides the soft keyboard when the colour picker dialog is dismissed. It uses the window token of
 * the panel's first value field, with the panel and context held from construction.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * The colour picker's dialog closed: the keyboard opened for its value fields is hidden.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final ColorPickerPanel panel;
    final Context context;

    DialogDismissListener(ColorPickerPanel panel, Context context)
    {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        InputMethodManager input = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the first field only. The call is skipped when there is no input
        // service or the panel has no value fields.
        if (input != null && panel.valueFields != null && panel.valueFields.length > 0)
            input.hideSoftInputFromWindow(panel.valueFields[0].getWindowToken(), 0);
    }
}
