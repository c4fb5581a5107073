package com.evridex.orbtrack;

import android.content.res.Resources;
import android.widget.SeekBar;

/**
 * A channel slider of the colour picker: a drag sets that channel.
 */
final class ChannelSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final int index;
    final Resources resources;
    final ColorPickerPanel panel;

    ChannelSeekListener(int index, Resources resources, ColorPickerPanel panel)
    {
        this.index = index;
        this.resources = resources;
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress set by the panel itself changes nothing more.
        ColorPickerPanel.setChannel(panel, resources, index, progress, true, false, false, fromUser);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
