package com.evridex.orbtrack;

import android.view.View;

/**
 * Stores a chosen colour: an orbit row's path colour (from its colour button), or a colour
 * preference (from its settings row).
 */
final class ColorSelectedListener implements ColorPickerListener
{
    final PassColorClickListener rowOwner;
    final PrefDialogClickListener prefOwner;
    final View view;

    ColorSelectedListener(PassColorClickListener owner)
    {
        rowOwner = owner;
        prefOwner = null;
        view = null;
    }

    ColorSelectedListener(PrefDialogClickListener owner, View view)
    {
        rowOwner = null;
        prefOwner = owner;
        this.view = view;
    }

    @Override
    public final void onColorSelected(int color)
    {
        if (rowOwner != null)
        {
            rowOwner.pass.color = color;
            rowOwner.item.colorButton.setBackgroundColor(color);
            Database.setOrbitalColor(rowOwner.owner.context, rowOwner.pass.id, color);
        }
        else
        {
            prefOwner.editor.putInt(prefOwner.key, color).apply();
            if (view != null) view.setBackgroundColor(color);
        }
    }
}
