/*
 * Draws a marker's name, and optionally a label, into a new ARGB bitmap sized to the widest line
 * plus padding on every side. The two flags fixed at construction choose the layout and the look.
 * Compact puts everything on one smaller line. Background draws a dark rounded box; without it
 * each line gets a black stroke under its white fill.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Draws a map marker's text: the name and, below it, the label's lines (on one line when compact),
 * in white on a dark box (background) or with a dark outline.
 */
final class MarkerLabelRenderer
{
    private final boolean compact;
    private final boolean background;

    MarkerLabelRenderer(boolean compact, boolean background)
    {
        this.compact = compact;
        this.background = background;
    }

    final Bitmap createImage(Context context, String name, String label)
    {
        final float density = context.getResources().getDisplayMetrics().density;
        final float pad = 4 * density;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A null name still gives one empty first line, so the bitmap is never zero lines high.
        final ArrayList<String> lines = new ArrayList<>(Arrays.asList(name != null ? name : ""));
        // Starting the width at 1 keeps the bitmap at least one pixel plus padding wide even when
        // every line measures zero.
        float width = 1;

        if(label != null)
        {
            // Compact folds the label onto the name's line, with each newline turned into two
            // spaces; otherwise each label line gets its own row below the name.
            if(compact)
                lines.set(0, lines.get(0) + "  " + label.replace("\n", "  "));
            else
                lines.addAll(Arrays.asList(label.split("\n")));
        }

        paint.setTextSize((compact ? 11 : 14) * density);
        for(String line : lines)
            width = Math.max(width, paint.measureText(line));

        final float lineHeight = paint.getFontSpacing();
        final Bitmap image = Bitmap.createBitmap((int)Math.ceil(width + 2 * pad), (int)Math.ceil(lineHeight * lines.size() + 2 * pad), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(image);

        if(background)
        {
            paint.setColor(0xB0000000);
            canvas.drawRoundRect(new RectF(0, 0, image.getWidth(), image.getHeight()), pad, pad, paint);
        }

        for(int index = 0; index < lines.size(); index++)
        {
            // The baseline sits one line height per row down from the top padding, raised by the
            // descent so descenders stay inside the bitmap.
            final float y = pad + lineHeight * (index + 1) - paint.descent();

            if(!background)
            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3 * density);
                paint.setColor(Color.BLACK);
                canvas.drawText(lines.get(index), pad, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(lines.get(index), pad, y, paint);
        }
        return image;
    }
}
