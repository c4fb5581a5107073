/*
 * Builds a vertical, end-aligned stack whose last child is always the main button, and inserts
 * each added item row just above it. Whether the menu is open is not stored here but read from the
 * main button's active state. collapse closes the menu by simulating a tap, so ClickAction2 does
 * the toggling.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The map's expandable button menu: the main button (ClickAction2 action 1) opens and closes it;
 * each item is a labelled ControlButton above it.
 */
public class FloatingActionStateButtonMenu extends LinearLayout
{
    final ControlButton mainButton;
    final ArrayList<View> menuViews = new ArrayList<>(0);

    public FloatingActionStateButtonMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        mainButton = new ControlButton(context);
        mainButton.setImageResource(android.R.drawable.ic_menu_more);
        // Closed size; ClickAction2 makes it 44 dp while open.
        mainButton.setCustomSize((int)AppUtils.dpToPixels(context, 36));
        mainButton.setOnClickListener(new ClickAction2(this, 1));
        addView(mainButton);
    }

    final ControlButton addMenuItem(int iconRes, int labelRes)
    {
        final Context context = getContext();
        final LinearLayout row = new LinearLayout(context);
        final TextView label = new TextView(context);
        final ControlButton button = new ControlButton(context);

        label.setText(labelRes);
        label.setTextColor(Color.WHITE);
        label.setShadowLayer(4f, 0f, 0f, Color.BLACK);
        button.setSize(ControlButton.SIZE_MINI);
        button.setImageResource(iconRes);
        button.setContentDescription(label.getText());
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        row.addView(label);
        row.addView(button);
        // A row added while the menu is open shows at once; while the menu is closed the row is
        // GONE and takes no space.
        row.setVisibility(isOpen() ? VISIBLE : GONE);

        // Items stack above the main button.
        addView(row, getChildCount() - 1);
        menuViews.add(row);
        return button;
    }

    final boolean isOpen()
    {
        return mainButton.isActive();
    }

    final void collapse()
    {
        // Does nothing when the menu is already closed; performClick goes through the button's
        // listener like a real tap.
        if(isOpen())
            mainButton.performClick();
    }
}
