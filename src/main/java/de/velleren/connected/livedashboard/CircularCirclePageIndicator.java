/*
 * Maps a looping pager's positions onto one dot per real page. Once a scroll comes to rest, it
 * turns a repeat position into the real page it repeats, jumping without animation so the screen
 * does not visibly change. The dot count and dot index come from the base class's total minus
 * three positions.
 */
package de.velleren.connected.livedashboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The dots for a pager that loops: its adapter repeats the last real page at position 0 and the
 * first real page at position count - 2 (position count - 1 is padding). The real pages are
 * 1 .. count - 3; when a scroll settles on a repeat, the pager jumps without animation to the
 * real page it repeats, so swiping never ends.
 */
public class CircularCirclePageIndicator extends CirclePageIndicator {

    public CircularCirclePageIndicator(Context context) {
        super(context);
    }

    public CircularCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDotCount() {
        // Clamped at zero, so an adapter with fewer than three positions shows no dots.
        return Math.max(super.getDotCount() - 3, 0);
    }

    @Override
    protected int getDotForPosition(int position) {
        int count = getDotCount();
        if (count == 0) {
            return 0;
        }
        // Shifts so that position 1 is dot 0, and wraps at both ends. With 3 dots, position 0
        // gives 2, 1 gives 0, 3 gives 2 and 4 gives 0. Adding count keeps the remainder from going
        // negative.
        return ((position - 1) % count + count) % count;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acting only once the pager is idle keeps the jump from cutting into a drag or a settle.
        // With no pager or no dots there is nothing to map.
        if (state != ViewPager.SCROLL_STATE_IDLE || viewPager == null || getDotCount() == 0) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // Same value as getDotCount but without the clamp. Position 0 goes to this last real page,
        // and any position past it goes to page 1.
        int lastReal = super.getDotCount() - 3;
        if (position == 0) {
            viewPager.setCurrentItem(lastReal, false);
        } else if (position > lastReal) {
            viewPager.setCurrentItem(1, false);
        }
    }
}
