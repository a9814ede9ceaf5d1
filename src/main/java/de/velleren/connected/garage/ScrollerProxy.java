/*
 * Abstract scroller contract made of fling, offset and position calls; getScroller does no
 * choosing and always builds a new IcsScroller for the given context.
 */
package de.velleren.connected.garage;

import android.content.Context;

public abstract class ScrollerProxy {
    public static IcsScroller getScroller(Context context) {
        return new IcsScroller(context);
    }

    public abstract void abortAnimation();

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();
}
