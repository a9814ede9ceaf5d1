/*
 * Observer of sync progress for one dashboard activity: true shows the refresh spinner, false
 * hides it and reloads the dashboard items.
 */
package de.velleren.connected.dashboard;


import rx.functions.Action1;

final class DashboardActivity$$Lambda$3 implements Action1 {
    private final DashboardActivity activity;

    private DashboardActivity$$Lambda$3(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public static DashboardActivity$$Lambda$3 create(DashboardActivity dashboardActivity) {
        return new DashboardActivity$$Lambda$3(dashboardActivity);
    }

    @Override
    public void call(Object obj) {
        DashboardActivity dashboardActivity = this.activity;
        // Returning early on true means items are reloaded only when a sync ends, not when it
        // starts.
        if (((Boolean) obj).booleanValue()) {
            dashboardActivity.pullToSync.setRefreshing(true);
            return;
        }
        dashboardActivity.pullToSync.setRefreshing(false);
        DashboardItemsProvider dashboardItemsProvider = dashboardActivity.dashboardItemsProvider;
        // Item 1 is refreshed on its own before refreshAll, in the same order the activity uses in
        // onResume.
        dashboardItemsProvider.refreshItem(1);
        dashboardItemsProvider.refreshAll();
    }
}
