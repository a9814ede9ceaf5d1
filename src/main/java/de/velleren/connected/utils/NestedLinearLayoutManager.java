/*
 * Measures a RecyclerView at the full size of all its items, so that the list can sit inside a
 * ScrollView that does the scrolling. onMeasure measures each adapter position through
 * measureScrapChild and adds up the sizes along the orientation. An EXACTLY spec replaces the sum,
 * and then the optional ScrollView is scrolled back to its top. The childSizes array carries each
 * item's width and height from measureScrapChild back to onMeasure.
 */
package de.velleren.connected.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * LinearLayoutManager that understands how RecyclerView works in ScrollView
 */
public class NestedLinearLayoutManager extends LinearLayoutManager {

    private NestedLinearLayoutManager() {
        // LinearLayoutManager does not use its context, so none is handed on.
        super(null);
    }

    @SuppressWarnings("unused")
    public NestedLinearLayoutManager(final Context context) {
        // Keeps no reference to the context, so scrollView stays null and onMeasure never scrolls
        // anything.
        this();
    }

    public NestedLinearLayoutManager(final ScrollView scrollView) {
        this();
        // This ScrollView is moved to its top at the end of every measure pass.
        this.scrollView = scrollView;
    }

    /**
     * Reused for every item: index 0 holds the width and index 1 the height, both with margins.
     * Each measureScrapChild call overwrites it, so the values hold only until the next item is
     * measured.
     */
    private int[] childSizes = new int[2];
    private ScrollView scrollView;

    // Sizes the list to the sum of its measured items
    @Override
    public final void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int wSpec, final int hSpec) {
        final int wMode = View.MeasureSpec.getMode(wSpec);
        final int hMode = View.MeasureSpec.getMode(hSpec);
        final int wSize = View.MeasureSpec.getSize(wSpec);
        final int hSize = View.MeasureSpec.getSize(hSpec);

        int width = 0;
        int height = 0;

        // Measures every item, not only the visible ones, so the cost grows with the item count.
        // With zero items the result is 0 by 0 unless a spec is EXACTLY.
        for (int index = 0; index < state.getItemCount(); index++) {
            final int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED);
            final int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED);
            measureScrapChild(recycler, index, itemWidthSpec, itemHeightSpec, childSizes);

            // In a horizontal list the widths add up and the first item sets the height. For
            // example, items of 100x40 and 80x50 give 180 by 40. A vertical list does the mirror:
            // heights add up and the first width is kept.
            if (getOrientation() == HORIZONTAL) {
                width += childSizes[0];
                if (index == 0) height = childSizes[1];
            } else {
                height += childSizes[1];
                if (index == 0) width = childSizes[0];
            }
        }

        // Only EXACTLY changes the value. The other cases fall through to nothing, so AT_MOST and
        // UNSPECIFIED keep the summed size even when it is larger than the parent's size.
        switch (wMode) {
            case View.MeasureSpec.EXACTLY:
                width = wSize;

            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (hMode) {
            case View.MeasureSpec.EXACTLY:
                height = hSize;

            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);

        // Returns the outer ScrollView to its top after the list's measured size has changed.
        if (scrollView != null) scrollView.scrollTo(0, 0);
    }

    private void measureScrapChild(final RecyclerView.Recycler recycler, final int position, final int widthSpec,
                                   final int heightSpec, final int[] measuredDimension) {
        // Gets a view for the position from the recycler and measures it, counting the parent's
        // padding and the view's decorations as used space. It then writes the decorated size plus
        // margins into measuredDimension and hands the view back to the recycler.
        final View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view, 0, 0);
        if (view != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view),
                    p.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view),
                    p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
            // Returning the view lets the recycler reuse it in the real layout pass.
            recycler.recycleView(view);
        }
    }
}
