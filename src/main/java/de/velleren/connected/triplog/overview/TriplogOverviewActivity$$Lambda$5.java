/*
 * Holds one shared header-click listener instance; the constructor is private, so getInstance is
 * the only way to obtain it.
 */
package de.velleren.connected.triplog.overview;

final class TriplogOverviewActivity$$Lambda$5 implements StickyRecyclerHeadersTouchListener.OnHeaderClickListener {
    private static final TriplogOverviewActivity$$Lambda$5 INSTANCE = new TriplogOverviewActivity$$Lambda$5();

    private TriplogOverviewActivity$$Lambda$5() {
    }

    public static TriplogOverviewActivity$$Lambda$5 getInstance() {
        return INSTANCE;
    }
}
