package com.evridex.orbtrack;

/**
 * Told the colour chosen in a ColorPickerPanel.
 */
interface ColorPickerListener
{
    void onColorSelected(int color);
}
