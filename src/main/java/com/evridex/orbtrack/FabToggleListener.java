/*
 * Flips the static MapFragmentHelper.showZoom flag on each click and then pushes the new value
 * three ways: to the owning ControlButton's active state, to stored preferences through PrefUtils,
 * and to the visibility of both floating buttons. The flag is static, so any other reader sees the
 * toggled value at once.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class FabToggleListener implements View.OnClickListener {

    final ControlButton owner;
    final Context context;
    final FloatingActionButton primaryFab;
    final FloatingActionButton secondaryFab;

    FabToggleListener(Context c, FloatingActionButton f1, FloatingActionButton f2, ControlButton y) {
        owner = y;
        context = c;
        primaryFab = f1;
        secondaryFab = f2;
    }

    @Override
    public final void onClick(final View v) {

        // The flip comes first so that every following step reads the same new value.
        MapFragmentHelper.showZoom = !MapFragmentHelper.showZoom;
        owner.setActive(MapFragmentHelper.showZoom);

        PrefUtils.saveShowZoom(context, MapFragmentHelper.showZoom);

        // GONE rather than INVISIBLE, so the hidden buttons also give up their layout space.
        final int visibility = MapFragmentHelper.showZoom ? View.VISIBLE : View.GONE;

        primaryFab.setVisibility(visibility);
        secondaryFab.setVisibility(visibility);
    }
}
