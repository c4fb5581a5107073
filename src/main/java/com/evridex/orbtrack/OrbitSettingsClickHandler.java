/*
 * Handles a click by ignoring every kind but 2. For kind 2, it opens SettingsActivity at its
 * display screen and then closes the panel's dialog, if there is one.
 */
package com.evridex.orbtrack;

import android.content.Intent;
import android.view.View;

/**
 * Kind 2: the detail panel's settings button opens the display settings; the panel closes.
 */
final class OrbitSettingsClickHandler implements View.OnClickListener
{
    final int kind;
    final OrbitListPanel panel;
    final ListPageAdapter settings;

    OrbitSettingsClickHandler(int kind, OrbitListPanel panel, ListPageAdapter settings)
    {
        this.kind = kind;
        this.panel = panel;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v)
    {
        if (kind != 2) return;
        Intent intent = new Intent(panel.context, SettingsActivity.class).putExtra("startScreen", "display");

        // A MainActivity context launches through its mainLauncher with the byte 21; any other
        // context starts the activity directly.
        if (panel.context instanceof MainActivity) AppUtils.launch(((MainActivity)panel.context).mainLauncher, intent, (byte)21);
        else panel.context.startActivity(intent);
        if (panel.dialog != null) panel.dialog.dismiss();
    }
}
