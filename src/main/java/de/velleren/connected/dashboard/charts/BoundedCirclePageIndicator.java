/*
 * Extends the circle indicator by watching the pager adapter for count changes and by clamping the
 * highlighted dot index. setViewPager moves the single observer from the previous adapter to the
 * new one, so only the current adapter can trigger a redraw.
 */
package de.velleren.connected.dashboard.charts;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import de.velleren.connected.livedashboard.CirclePageIndicator;

/**
 * Page dots for a pager whose page count changes (the chart pager gains and loses its fuel page):
 * it redraws when the adapter's count changes and keeps the filled dot within the pages there are.
 */
public class BoundedCirclePageIndicator extends CirclePageIndicator {

    /**
     * Both calls are needed: requestLayout lets the width follow the new dot count, and invalidate
     * repaints the dots.
     */
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };
    private PagerAdapter observedAdapter;

    public BoundedCirclePageIndicator(Context context) {
        super(context);
    }

    public BoundedCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous adapter first; otherwise that adapter would keep triggering
        // redraws of this view.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(countObserver);
        }
        super.setViewPager(pager);
        // The adapter is read when the pager is set; an adapter given to the pager later is not
        // observed.
        observedAdapter = pager.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(countObserver);
        }
    }

    @Override
    protected int getDotForPosition(int position) {
        // Clamps the position to the range of existing dots: with 3 dots, position 4 gives 2, and
        // with 0 dots, any position gives 0.
        return Math.max(0, Math.min(position, getDotCount() - 1));
    }
}
