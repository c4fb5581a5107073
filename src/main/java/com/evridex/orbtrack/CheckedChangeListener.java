package com.evridex.orbtrack;

import android.widget.CompoundButton;

/**
 * The colour picker's "transparent" box: checked makes the colour fully transparent, unchecking a
 * transparent colour makes it opaque black.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final ColorPickerPanel panel;

    CheckedChangeListener(ColorPickerPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked == (panel.currentColor == 0)) return;
        panel.channels = new float[]{0, 0, 0, isChecked ? 0 : 255};
        panel.channelOffset = 0;
        ColorPickerPanel.syncFields(panel, true);
        ColorPickerPanel.syncSeekBars(panel, true);
        panel.updateCurrentColor();
        ColorPickerPanel.refresh(panel);
    }
}
