package com.evridex.orbtrack;

import android.view.View;

/**
 * A button of the orbit detail panel. Its type is the item action handed to the page's action
 * handler (CalcStateStore.handleAction) with the page's group and number: 0 the lens, 1 and 2
 * the map, 3 the pass path, 4 the notifications, 5 the item, 6 an update. With a 3D preview in
 * the panel, type 5 scrolls the panel down to it instead; every other action but an update closes
 * the panel (its close cancels the panel's update: FragmentDismissListener).
 */
final class OrbitButtonClickHandler implements View.OnClickListener
{
    final OrbitListPanel panel;
    final int type;
    final ListPageAdapter settings;
    final int layerType;
    final int tag;
    final CheckableItem spec;

    OrbitButtonClickHandler(OrbitListPanel panel, int type, ListPageAdapter settings, int layerType, int tag, CheckableItem spec)
    {
        this.panel = panel;
        this.type = type;
        this.settings = settings;
        this.layerType = layerType;
        this.tag = tag;
        this.spec = spec;
    }

    @Override
    public final void onClick(View v)
    {
        if (type == 5 && panel.detailFragment != null)
        {
            panel.rootView.post(new ScrollRunnable(this));
            return;
        }

        if (settings != null && settings.settings instanceof CalcStateStore)
            ((CalcStateStore)settings.settings).handleAction(settings.group, settings.page, tag, spec, type);
        if (panel.dialog != null && type != 6) panel.dialog.dismiss();
    }
}
