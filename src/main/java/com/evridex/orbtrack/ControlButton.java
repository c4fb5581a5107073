package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button with an on/off state, shown by its colour (blue on, grey off).
 */
public class ControlButton extends FloatingActionButton
{
    private boolean active;

    public ControlButton(Context context)
    {
        this(context, null);
    }

    public ControlButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setActive(false);
    }

    public final void setActive(boolean active)
    {
        this.active = active;
        setBackgroundTintList(ColorStateList.valueOf(active ? 0xFF1E88E5 : 0xFF757575));
    }

    public final boolean isActive()
    {
        return active;
    }
}
