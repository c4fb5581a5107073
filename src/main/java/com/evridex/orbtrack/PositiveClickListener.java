package com.evridex.orbtrack;

import android.view.View;

/**
 * The colour picker's OK button: hands the current colour to the panel's listener.
 */
final class PositiveClickListener implements View.OnClickListener
{
    final ColorPickerPanel panel;

    PositiveClickListener(ColorPickerPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v)
    {
        if (panel.listener != null) panel.listener.onColorSelected(panel.currentColor);
    }
}
