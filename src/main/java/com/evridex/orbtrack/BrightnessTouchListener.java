package com.evridex.orbtrack;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags on the colour picker's brightness bar: the middle keeps the colour, the top brightens it
 * to white and the bottom darkens it to black. The bar's level becomes the offset added to every
 * colour channel, so that the smallest channel shows that level.
 */
final class BrightnessTouchListener implements View.OnTouchListener
{
    final ColorPickerPanel picker;

    BrightnessTouchListener(ColorPickerPanel picker)
    {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        final float y = Math.max(0f, Math.min(event.getY(), view.getHeight()));
        final float smallest = Math.min(picker.channels[0], Math.min(picker.channels[1], picker.channels[2]));

        picker.channelOffset = ColorPickerPanel.toLevel(picker, y) - (int)smallest;
        picker.hueBar.setCursorPosition(0f, y);
        ColorPickerPanel.syncFields(picker, false);
        ColorPickerPanel.syncSeekBars(picker, false);
        picker.updateCurrentColor();
        return true;
    }
}
