/*
 * Swipe-to-refresh listener tied to one dashboard activity; each pull asks that activity's sync
 * manager to schedule a content update.
 */
package de.velleren.connected.dashboard;

import android.support.v4.widget.SwipeRefreshLayout;

import de.velleren.connected.R;


final class DashboardActivity$$Lambda$2 implements SwipeRefreshLayout.OnRefreshListener {
    private final DashboardActivity activity;

    private DashboardActivity$$Lambda$2(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public static DashboardActivity$$Lambda$2 create(DashboardActivity dashboardActivity) {
        return new DashboardActivity$$Lambda$2(dashboardActivity);
    }

    @Override
    public void onRefresh() {
        // syncManager is read at call time, so it must already be injected when the user pulls;
        // passes true plus the no-internet string resource id.
        this.activity.syncManager.scheduleContentUpdate(true, R.string.no_intenet_available);
    }
}
