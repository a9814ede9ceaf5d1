/*
 * Sets up a two-column vertical staggered grid and makes scroll-to-position requests with an
 * out-of-range index do nothing instead of throwing to the caller.
 */
package de.velleren.connected.utils.support;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class WrappedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * The span count and orientation are fixed here, so callers cannot choose them.
     */
    public WrappedStaggeredGridLayoutManager() {
        super(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public final void scrollToPosition(int position) {
        try {
            super.scrollToPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // Swallow the unchecked exception thrown by the superclass.
        }
    }

}
