/*
 * A custom view that animates a marker bitmap around an endless orbit path and draws its recent
 * trail as lines. Each size change builds and starts a new ValueAnimator. Its
 * OrbitAnimationListener writes the marker position and trail into this view's package-visible
 * fields and requests a redraw, and onDraw only reads them. Detaching cancels the animator, clears
 * the trail and resets the previous-point sentinels that the listener checks.
 */
package com.evridex.orbtrack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

final class OrbitView extends View{
	private final Paint paint;
	private final Bitmap bitmap;

	final int bitmapWidth, bitmapHeight;
	/**
	 * Holds boxed Floats in groups of four (x1, y1, x2, y2), the layout Canvas.drawLines expects.
	 */
	final ArrayList trail;

	float prevX, prevY;
	float currentX, currentY;
	ValueAnimator animator;

	public OrbitView(Context context){
		super(context);

		final boolean isDarkTheme = PrefUtils.isDarkTheme(context);

		paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor((isDarkTheme) ? Color.WHITE : Color.BLACK);

		bitmap = AppUtils.getBitmap(AppUtils.
			getDrawable(context, R.drawable.orbit_view_marker, true));

		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		trail = new ArrayList(0);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		canvas.drawBitmap(bitmap, currentX, currentY, paint);

		if(trail.size() >= 4){
			float[] points = new float[trail.size()];
			for(int x = 0; x < points.length; x++) points[x] = (float)trail.get(x);

			canvas.drawLines(points, paint);
		}
	}

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();

		if(animator != null) animator.cancel();

		trail.clear();

		prevX = prevY = Float.MAX_VALUE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Asks for 100 by 300 px plus padding, limited by the parent's measure specs.
		final int desiredWidth = 100, desiredHeight = 300;

		final int widthSize = getPaddingLeft() + getPaddingRight() + desiredWidth;

		final int heightSize = getPaddingTop() + getPaddingBottom() + desiredHeight;

		setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec,
			1),
			resolveSizeAndState(heightSize, heightMeasureSpec,
			1));
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight){
		// The previous endless animator stops before it is replaced.
		if(animator != null) animator.cancel();

		prevX = prevY = Float.MAX_VALUE;

		final int bMax = Math.min(width, height);
		float r = bMax/2.5f;
		// The two r terms cancel, so cX is width/2 minus the bitmap width. For a 100 by 300 view,
		// r is 40 and b is 120, and the marker's x swings between cX - 40 and cX + 40.
		final float cX = width/2f - r - bitmapWidth + r, b = height/2.5f;

		animator = ValueAnimator.ofFloat(0f, (float)Math.PI * 2f);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(3000);
		// Starting halfway through the 3000 ms cycle makes the first angle π.
		animator.setCurrentPlayTime(1500);
		animator.addUpdateListener(new OrbitAnimationListener(this, r, cX, b));

		animator.start();
	}

    // Draws the view once onto a surface.
    static void drawOnSurface(SurfaceHolder holder, OrbitView view)
    {
        Canvas canvas = holder.lockCanvas();

        // lockCanvas returns null when the surface is not ready, and the finally block posts the
        // canvas even if drawing throws.
        if (canvas == null) return;
        try
        {
            view.draw(canvas);
        }
        finally
        {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
