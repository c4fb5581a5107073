package com.evridex.orbtrack;

import android.view.View;
import android.widget.Button;

/**
 * Kind 0 of a dialog button: on a colour picker it shows or hides the extra rows and names the
 * toggle after the other state; on the lens's "reset trackball?" question it shows the follow
 * button off and turns the dragged lens back to north on the horizon.
 */
final class ActionClickListener implements View.OnClickListener
{
    final int kind;
    final Object target;
    final Button button;

    ActionClickListener(int kind, ColorPickerPanel panel, Button toggleButton)
    {
        this.kind = kind;
        this.target = panel;
        this.button = toggleButton;
    }

    ActionClickListener(int kind, TrackballResetPrompt owner)
    {
        this.kind = kind;
        this.target = owner;
        this.button = null;
    }

    @Override
    public final void onClick(View v)
    {
        if (target instanceof ColorPickerPanel)
        {
            ColorPickerPanel panel = (ColorPickerPanel)target;
            panel.setExtrasVisible(!panel.expanded);
            if (button != null) button.setText(panel.expanded ? R.string.basic : R.string.advanced);
        }
        else
        {
            TrackballResetPrompt owner = (TrackballResetPrompt)target;
            owner.callback.setActive(false);
            // The dragged view goes back to north on the horizon.
            owner.owner.viewAzimuth = owner.owner.viewElevation = 0;
            owner.owner.postInvalidate();
        }
    }
}
