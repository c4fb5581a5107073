/*
 * An image view that draws a cursor over its image at a stored position. The cursor is three
 * stroked circles around one centre: black rings of 4 and 6 dp, with a white 5 dp ring between
 * them. Callers move it with setCursorPosition. fixXCenter pins x to the middle of the layout
 * width. Radii and stroke widths are converted from dp once, at construction.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CursorImageView extends androidx.appcompat.widget.AppCompatImageView
{

  private Paint whitePaint;
  private Paint blackPaint;

  private float dotRadius, ringRadius, haloRadius;

  private boolean centeredX, centeredY;
  private int layoutWidth, layoutHeight;
  private float cursorX, cursorY;

  public final float getCursorX()
  {
    return this.cursorX;
  }

  public final float getCursorY()
  {
    return this.cursorY;
  }

  /**
   * This also clears y centring, so y always follows the given value afterwards.
   */
  public final void fixXCenter()
  {
    this.centeredX = true;
    this.centeredY = false;
  }

  public final boolean performClick()
  {
    return super.performClick();
  }

  public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Drawn after the image so the cursor sits on top; the white ring comes last so it overlays
    // the black strokes.
    canvas.drawCircle(this.cursorX, this.cursorY, this.haloRadius, this.blackPaint);
    canvas.drawCircle(this.cursorX, this.cursorY, this.dotRadius, this.blackPaint);
    canvas.drawCircle(this.cursorX, this.cursorY, this.ringRadius, this.whitePaint);
  }

  public final void setCursorPosition(float expectedX, float expectedY)
  {
    //remember the layout size the first time a position is set
    if(this.layoutWidth == -1)
      this.layoutWidth = this.getLayoutParams().width;
    // -1 is the unread marker, so each dimension is fetched once and reused on later calls.
    if(this.layoutHeight == -1)
      this.layoutHeight = this.getLayoutParams().height;

    // Centred coordinates are truncated to whole pixels, e.g. width 301 gives (int)150.5 = 150.
    this.cursorX = (this.centeredX ? (int) (this.layoutWidth / 2.0F) : expectedX);
    this.cursorY = (this.centeredY ? (int) (this.layoutHeight / 2.0F) : expectedY);
    this.invalidate(); //draw changes
  }

  public CursorImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The values are read by position: two stroke widths (2 dp each), then the halo, ring and dot
    // radii of 4, 5 and 6 dp.
    float[] dpValues = AppUtils.dpsToPixels(context, 2f, 2f, 4f, 5f, 6f);

    float whiteOutlineWidth = dpValues[0];
    float blackOutlineWidth = dpValues[1];

    this.centeredY = this.centeredX = false;
    // -1 means the layout size has not been read yet; setCursorPosition fills it in.
    this.layoutHeight = -1;
    this.layoutWidth = -1;
    this.cursorX = this.cursorY = 0f;

    this.haloRadius = dpValues[2];
    this.ringRadius = dpValues[3];
    this.dotRadius = dpValues[4];

    this.whitePaint = new Paint();
    this.whitePaint.setAntiAlias(true);
    this.whitePaint.setStyle(Paint.Style.STROKE);
    this.whitePaint.setStrokeWidth(whiteOutlineWidth);
    this.whitePaint.setColor(Color.WHITE);

    this.blackPaint = new Paint();
    this.blackPaint.setAntiAlias(true);
    this.blackPaint.setStyle(Paint.Style.STROKE);
    this.blackPaint.setStrokeWidth(blackOutlineWidth);
    this.blackPaint.setColor(Color.BLACK);
  }
}
