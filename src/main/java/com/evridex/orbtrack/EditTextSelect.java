/*
 * Forwards each cursor or selection change of an app-compat text field to
 * ManualOrbitalInputActivity.updateHint. It passes the activity and request code held by a
 * ManualInputListener set on the field.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports cursor and selection moves to its listener.
 */
public class EditTextSelect extends AppCompatEditText
{
    private Listener selectionListener;

    public EditTextSelect(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnSelectionChangedListener(Listener listener)
    {
        selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(int start, int end)
    {
        super.onSelectionChanged(start, end);
        // The platform callback runs first. Only a ManualInputListener triggers the hint update;
        // with any other listener, or none yet, nothing more happens.
        if (selectionListener instanceof ManualInputListener)
        {
            ManualInputListener listener = (ManualInputListener)selectionListener;
            ManualOrbitalInputActivity.updateHint(listener.activity, listener.requestCode);
        }
    }
}
