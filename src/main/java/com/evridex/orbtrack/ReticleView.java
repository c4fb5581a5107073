/*
 * Draws a reticle: a circle sliding horizontally from the left edge toward the center, over a
 * central cross or, when highlighted, a second centered circle in the faded colour. onSizeChanged
 * derives both centers from the new size and rebuilds an endlessly repeating ValueAnimator whose
 * updates go to a ProgressAnimatorListener; window detach cancels it and attach starts it again.
 */
package com.evridex.orbtrack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

final class ReticleView extends View
{
    private final Paint paint;

    private final int ringColor;
    private final int fillColor;

    private final float radius;

    boolean highlighted = false;

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The old animator is stopped before being replaced, or its endless loop would keep
        // running alongside the new one.
        if (pulseAnimator != null)
            pulseAnimator.cancel();

        int centerX = w / 2;
        this.centerX = centerX;

        int centerY = h / 2;
        this.centerY = centerY;

            pulseCenterX = 0;
        this.pulseCenterY = centerY;

        //Animate the pulse from the left edge, past the center and back to it, repeating forever
        int extra =  w / 8;

        // Keyframes are evenly spaced in fraction: with w = 800 the value runs 0, 500, 400, 400 at
        // fractions 0, 1/3, 2/3 and 1, so the last third of each 6000 ms cycle holds at the
        // center.
        pulseAnimator = ValueAnimator.ofInt(0, centerX + extra, centerX, centerX);

        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);

        pulseAnimator.setDuration(6000);
        pulseAnimator.setCurrentPlayTime(0);
        pulseAnimator.addUpdateListener(new ProgressAnimatorListener(this));
        pulseAnimator.start();
    }

    /** Removal from the window stops the endless pulse; a view shown again resumes it. */
    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (pulseAnimator != null)
            pulseAnimator.cancel();
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Only a view that has been sized has an animator; start() replays the pulse from its
        // beginning.
        if (pulseAnimator != null)
            pulseAnimator.start();
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //Draw the moving pulse circle.
        paint.setColor(ringColor);
        canvas.drawCircle(pulseCenterX, pulseCenterY, radius, paint);

        //Draw a faded circle at the center when highlighted; otherwise, draw a plus symbol
        if (highlighted) {
            paint.setColor(fillColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        else {
            // Cross arms use ringColor, still set from the pulse circle, and reach radius on each
            // side of the center.
            canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, paint);
            canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius, paint);
        }
    }

    //Request a 100 x 200 size plus padding, resolved against the given measure specs
    @Override
    protected final void onMeasure(int widthSpec, int heightSpec)
    {
            // 100 and 200 are pixels, not dp, unlike radius.
            setMeasuredDimension(resolveSizeAndState(getPaddingLeft() + 100 + getPaddingRight(), widthSpec, 1),
                resolveSizeAndState( getPaddingTop() + 200 + getPaddingBottom(), heightSpec, 1));
    }

    ReticleView(Context context)
    {
        super(context);

        final boolean dark = Prefs.isDarkTheme(context);
        final int brightness = dark ? 255 : 0;

        highlighted = false;

        // Dark theme gives a white ring and white fill at alpha 70 of 255; light theme gives black
        // for both.
        ringColor = dark ? Color.WHITE : Color.BLACK;
        fillColor = Color.argb(70, brightness, brightness, brightness);

        radius = AppUtils.dpToPixels(context, 30F);

        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
    }

    private ValueAnimator pulseAnimator;

    int centerX;
    private int centerY;
    int pulseCenterX;
    private int pulseCenterY;
}
