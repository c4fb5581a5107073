/*
 * Sets the picker's colour to the fixed colour of a swatch and brings its fields, seek bars,
 * preview and cursors into line.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

/**
 * A swatch of the colour picker: makes its colour (opaque) the current one.
 */
final class ColorClickListener implements View.OnClickListener
{
    final int color;
    final Resources resources;
    final ColorPickerPanel panel;

    ColorClickListener(int color, Resources resources, ColorPickerPanel panel)
    {
        this.color = color;
        this.resources = resources;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v)
    {
        // Alpha is forced to 255, so a swatch always gives an opaque colour, even when the current
        // one was transparent.
        panel.channels = new float[]{Color.red(color), Color.green(color), Color.blue(color), 255};
        panel.channelOffset = 0;
        ColorPickerPanel.syncFields(panel, true);
        ColorPickerPanel.syncSeekBars(panel, true);
        panel.updateCurrentColor();
        panel.updateFromChannels(resources);
        panel.updateCursors(true, true);
    }
}
