/*
 * Holds one shared header-click listener instance; the constructor is private, so getInstance is
 * the only way to obtain it.
 */
package de.velleren.connected.triplog.overview;

final class TriplogOverviewActivity$$Lambda$4 implements StickyRecyclerHeadersTouchListener.OnHeaderClickListener {
    private static final TriplogOverviewActivity$$Lambda$4 INSTANCE = new TriplogOverviewActivity$$Lambda$4();

    private TriplogOverviewActivity$$Lambda$4() {
    }

    public static TriplogOverviewActivity$$Lambda$4 getInstance() {
        return INSTANCE;
    }
}
