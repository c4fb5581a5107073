package com.evridex.orbtrack;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * A channel's value field of the colour picker: a typed value (0 to 255, alpha in percent) sets
 * that channel. Text written by the panel itself (tag false) and unreadable text are ignored.
 */
final class ChannelTextWatcher implements TextWatcher
{
    final int index;
    final Resources resources;
    final ColorPickerPanel panel;

    ChannelTextWatcher(int index, Resources resources, ColorPickerPanel panel)
    {
        this.index = index;
        this.resources = resources;
        this.panel = panel;
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
        if (Boolean.FALSE.equals(panel.valueFields[index].getTag())) return;
        int value;

        try
        {
            value = Integer.parseInt(text.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return;
        }
        if (index == 3) value = Math.round(Math.max(0, Math.min(value, 100)) * 255 / 100f);
        else value = Math.max(0, Math.min(value, 255));
        ColorPickerPanel.setChannel(panel, resources, index, value, false, true, false, true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
