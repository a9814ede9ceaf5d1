/*
 * Turns taps on drawn sticky headers into expand or collapse toggles. Each event is hit-tested
 * against the bounds every decoration recorded on its last draw, and the first decoration that
 * hits becomes touchedDecoration. A down on a header stores downPoint. An up on a header less than
 * 10 px away calls toggleExpansion, in onInterceptTouchEvent unless the gesture was claimed, in
 * which case onTouchEvent sees it.
 */
package de.velleren.connected.triplog.overview;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {


    private final GestureDetector gestureDetector;
    private final RecyclerView recyclerView;
    private final StickyHeaderDecoration[] decorations;
    private Point downPoint;
    OnHeaderClickListener headerClickListener;
    private StickyHeaderDecoration touchedDecoration;
    /**
     * Set on every intercepted event; once the gesture is claimed it keeps the down event's value
     * for onTouchEvent.
     */
    private boolean touchingHeader;

    class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyHeaderDecoration[] decors) {
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new SingleTapDetector());
        this.recyclerView = recyclerView;
        this.decorations = decors;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        touchingHeader = (findHeaderPosition(e) != -1);
        if (touchingHeader && e.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int)e.getX(), (int)e.getY());
        }

        if (touchingHeader && e.getAction() == MotionEvent.ACTION_UP && downPoint != null) {
            if (distance(downPoint, new Point((int)e.getX(), (int)e.getY())) < 10) {
                touchedDecoration.toggleExpansion();
            }
        }
        // Claims the gesture only when headerClickListener is set and a down lands on a header.
        return headerClickListener != null && touchingHeader && e.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (findHeaderPosition(e) != -1) {
            if (touchingHeader && e.getAction() == MotionEvent.ACTION_UP && downPoint != null) {
                if (distance(downPoint, new Point((int)e.getX(), (int)e.getY())) < 10) {
                    touchedDecoration.toggleExpansion();
                }
            }
        }
    }

    /**
     * Euclidean distance: (0,0) to (6,8) is exactly 10, which does not count as a tap.
     */
    private static double distance(Point a, Point b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private int findHeaderPosition(MotionEvent event) {
        // Decorations are tried in array order, and a hit also sets touchedDecoration for the
        // toggle calls.
        for (StickyHeaderDecoration dec : decorations) {
            int pos = dec.findHeaderPositionAt((int) event.getX(), (int) event.getY());
            if (pos != -1) {
                (new Object[1])[0] = pos;
                touchedDecoration = dec;
                return pos;
            }
        }
        return -1;
    }

    public interface OnHeaderClickListener {
    }
}
