package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows a colour with a border around it, so that light or transparent colours can
 * still be seen.
 */
public class BorderButton extends AppCompatButton {

    private final GradientDrawable swatch = new GradientDrawable();

    public BorderButton(Context context) {
        this(context, null);
    }

    public BorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        swatch.setStroke((int) Math.max(1, context.getResources().getDisplayMetrics().density), Color.GRAY);
        swatch.setColor(Color.TRANSPARENT);
        setBackground(swatch);
    }

    @Override
    public void setBackgroundColor(int color) {
        swatch.setColor(color);
        setBackground(swatch);
        invalidate();
    }
}
