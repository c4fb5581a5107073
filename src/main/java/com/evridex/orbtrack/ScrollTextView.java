package com.evridex.orbtrack;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for a long text: it scrolls its text itself.
 */
public class ScrollTextView extends AppCompatTextView
{
    public ScrollTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setMovementMethod(new ScrollingMovementMethod());
    }
}
