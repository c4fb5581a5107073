package com.evridex.orbtrack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main pager. Swiping between pages can be turned off while a page's own view (map, lens,
 * graph) needs the drag gestures.
 */
public final class SwipeStateViewPager extends ViewPager
{
    private boolean swipeEnabled = true;

    public SwipeStateViewPager(Context context)
    {
        super(context);
    }

    public SwipeStateViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void setSwipeEnabled(boolean enabled)
    {
        swipeEnabled = enabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
