/*
 * Adapts ScrollerProxy's fling-and-poll interface to Android's OverScroller: fling starts the
 * animation, computeScrollOffset advances it, and getCurrX and getCurrY then read the new
 * position.
 */
package de.velleren.connected.garage;

import android.content.Context;
import android.widget.OverScroller;

public class IcsScroller extends ScrollerProxy {
    private boolean scrollFlag = false;
    private OverScroller scroller;

    public IcsScroller(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public final boolean isFinished() {
        return this.scroller.isFinished();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // The two trailing zeros give no overscroll range, so the fling stops at the min and max
        // bounds.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public final void abortAnimation() {
        // forceFinished stops the animation where it currently is instead of jumping to its end.
        this.scroller.forceFinished(true);
    }

    @Override
    public final boolean computeScrollOffset() {
        // Returns true while the animation is still running and false once it has finished.
        return this.scroller.computeScrollOffset();
    }

    @Override
    public final int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return this.scroller.getCurrY();
    }
}
