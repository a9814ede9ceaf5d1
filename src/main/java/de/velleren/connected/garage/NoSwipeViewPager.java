/*
 * Turns off the pager's own touch handling by overriding both touch hooks to return false.
 */
package de.velleren.connected.garage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for the identification steps: a swipe does not change the page, only
 * setCurrentItem does, so the user moves on by choosing an item and back with the back key.
 */
public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // touches go to the page's children, never to the pager's own drag handling
        return false;
    }

    /**
     * Returning false means the pager takes no touch that reaches it directly, so its drag and
     * fling code never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
