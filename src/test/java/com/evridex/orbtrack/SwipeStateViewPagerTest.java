/*
 * Checks that SwipeStateViewPager stops handling touches once swipes are disabled. With a two-page
 * adapter the pager consumes an ACTION_DOWN; after setSwipeEnabled(false) it neither intercepts
 * nor consumes it, which leaves the drag to the page's own views.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeStateViewPagerTest
{
    @Test
    public void disabledPagerLeavesDragsToThePage()
    {
        SwipeStateViewPager pager = new SwipeStateViewPager(RuntimeEnvironment.getApplication());
        // One ACTION_DOWN at (10, 10), with time 0, is reused for all three calls.
        MotionEvent down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 10f, 10f, 0);

        // ViewPager ignores touches when it has no adapter or no pages, so a minimal adapter with
        // two plain views gives it pages to scroll between.
        pager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                View page = new View(container.getContext());

                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View)object);
            }
        });

        // Enabled by default, the pager consumes the down event as the start of a swipe.
        assertTrue(pager.onTouchEvent(down));

        pager.setSwipeEnabled(false);

        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}
