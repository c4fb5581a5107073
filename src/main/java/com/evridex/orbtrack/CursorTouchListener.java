/*
 * Turns each touch on the picker's colour area into a colour and updates the rest of the picker to
 * match.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags on the colour picker's spectrum: the colour under the finger becomes the current one,
 * keeping its alpha.
 */
final class CursorTouchListener implements View.OnTouchListener
{
    final ColorPickerPanel panel;
    final Resources resources;

    CursorTouchListener(ColorPickerPanel panel, Resources resources)
    {
        this.panel = panel;
        this.resources = resources;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Clamps to the area so a drag past its edge picks the edge colour. With cursorWidth 200,
        // x 250 gives 199 and x -5 gives 0.
        int x = (int)Math.max(0f, Math.min(event.getX(), panel.cursorWidth - 1));
        int y = (int)Math.max(0f, Math.min(event.getY(), panel.cursorHeight - 1));
        float[] rgb = ColorPickerPanel.computeChannels(x, y, panel.cursorWidth, panel.cursorHeight);

        // Keeps the current alpha.
        panel.channels = new float[]{rgb[0], rgb[1], rgb[2], panel.channels[3]};
        panel.channelOffset = 0;
        panel.areaView.setCursorPosition(x, y);
        ColorPickerPanel.syncFields(panel, false);
        ColorPickerPanel.syncSeekBars(panel, false);
        panel.updateCurrentColor();
        panel.updateFromChannels(resources);
        panel.updateCursors(false, false);
        // Returning true claims the gesture, so the move events of a drag keep arriving.
        return true;
    }
}
