/*
 * Moves an OrbitView's marker along a figure-eight path on each animator frame and records that
 * path as line segments for the view to draw. The animated angle sets x through its cosine and y
 * through the sine of twice the angle, and the trail is emptied as the cycle passes its midpoint.
 */
package com.evridex.orbtrack;

import android.animation.ValueAnimator;

final class OrbitAnimationListener implements ValueAnimator.AnimatorUpdateListener{
	final float amplitude;
	final float centerX;
	final float baseY;
	final OrbitView view;
	private boolean wasHalfway = false;

	OrbitAnimationListener(OrbitView orbitView, float r, float offset, float yBase){
		view = orbitView;
		amplitude = r;
		centerX = offset;
		baseY = yBase;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation){
		final boolean isHalfway = (view.animator.getAnimatedFraction() >= 0.5f);

		final float orbitAngle = (float)animation.getAnimatedValue();

		view.currentX = centerX + (float)Math.cos(orbitAngle)*amplitude;
		// y stays between 0 and baseY; at angle 0 the point is (centerX + amplitude, baseY/2).
		view.currentY = (float)Math.sin(2f*orbitAngle)*baseY/2f + baseY/2f;

		//clear the trail once per half of the animation cycle
		if(!wasHalfway && isHalfway){
			// Clearing happens on the frame where the fraction first reaches 0.5. wasHalfway
			// resets once the fraction drops below 0.5 on restart, which arms the next clear.
			view.trail.clear();
			wasHalfway = true;
		}
		else if(wasHalfway && !isHalfway) wasHalfway = false;

		// Float.MAX_VALUE marks that there is no previous point, so the first frame after a reset
		// adds no segment. Each segment is four floats, shifted by half the bitmap size to the
		// marker's centre.
		if(view.prevX != Float.MAX_VALUE && view.prevY != Float.MAX_VALUE){
			view.trail.add(view.prevX + (int)(view.bitmapWidth/2f));
			view.trail.add(view.prevY + (int)(view.bitmapHeight/2f));
			view.trail.add(view.currentX + (int)(view.bitmapWidth/2f));
			view.trail.add(view.currentY + (int)(view.bitmapHeight/2f));
		}

		view.prevX = view.currentX;
		view.prevY = view.currentY;

		view.postInvalidate();
	}
}
