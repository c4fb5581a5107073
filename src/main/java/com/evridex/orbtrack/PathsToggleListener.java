package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;

/**
 * Toggles the shared visible setting when clicked.
 *
 */
final class PathsToggleListener implements View.OnClickListener {
    //button, context, holder
    final ControlButton panel;
    /**
     * The visible flag is static in PrefUtils, so every listener toggles the same state.
     */
    final Context context;
    final LensView holder;

    /**
     * Constructs a click listener.
     *
     * @param panel Button showing the state.
     * @param context Context.
     * @param holder Holder receiving the state.
     */
    PathsToggleListener(final ControlButton panel,
                         final Context context, final LensView holder) {
        this.panel = panel;
        this.context = context;
        this.holder = holder;
    }//PathsToggleListener

    @Override
    public void onClick(View view) {
        //toggle and update button state and data
        PrefUtils.visible = !PrefUtils.visible;
        // The button, the saved preference and the holder are updated from the flag after it is
        // flipped, so all three end up with the same value.
        this.panel.setActive(PrefUtils.visible);

        //save visibility to preferences
        PrefUtils.saveVisible(this.context, PrefUtils.visible);

        //update enabled state
        this.holder.enabled = PrefUtils.visible;
    }//onClick
}//PathsToggleListener
