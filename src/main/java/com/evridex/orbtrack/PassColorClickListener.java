/*
 * On a click, builds a fresh color picker for one list entry, seeded with that entry's current
 * color, and stores it on the adapter in colorPanel. It then sets the picker's listener,
 * background and title. The listener is a ColorSelectedListener wrapping this object, so the
 * chosen color can reach the entry and adapter kept here.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

final class PassColorClickListener implements View.OnClickListener
{
    final OrbitListAdapter owner;
    final OrbitItem pass;
    final OrbitViewHolder item;
    final Drawable icon;
    final Resources resources;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view)
    {
        this.owner.colorPanel = new ColorPickerPanel(this.owner.context, this.pass.color);

        this.owner.colorPanel.setListener(new ColorSelectedListener(this));

        this.owner.colorPanel.setPanelBackground(this.icon);

        ColorPickerPanel panel =  this.owner.colorPanel;

        String str;

        // When no resources were passed, the title falls back to the entry's name alone, without
        // the surrounding strings.
        if (this.resources != null)
        {
            str = new StringBuilder().append(this.resources.getString(R.string.str_show_track)).append(" ").append(this.pass.name).append(" ").append(this.resources.getString(R.string.txt_circle_with_plus)).toString();
        }
        else
        {
            str = this.pass.name;
        }

        panel.setTitle(str);

        this.owner.colorPanel.initViews(this.owner.context);
    }

    PassColorClickListener(OrbitListAdapter orbitListAdapter, OrbitItem pass, OrbitViewHolder item, Drawable drawable, Resources resources)
    {
        this.owner = orbitListAdapter;
        this.pass = pass;
        this.icon = drawable;
        this.resources = resources;
        this.item = item;
    }
}
