/*
 * Extends the base page list by one page: the count rises to 4 and page 3 becomes the costs page,
 * while pages 0 to 2 still come from the base adapter.
 */
package de.velleren.connected.livedashboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The live pages when the car gives fuel data: the pages of LiveDashboardPagerAdapter plus the
 * fuel and cost page.
 */
public class LiveDashboardWithCostPagerAdapter extends LiveDashboardPagerAdapter {

    public LiveDashboardWithCostPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected int getPageCount() {
        return 4;
    }

    @Override
    protected Fragment createPage(int page) {
        // With a count of 4 the repeat position is 4, and 4 % 4 = 0 still gives the speed page.
        if (page == 3) {
            return new TripRecordCostsFragment();
        }
        return super.createPage(page);
    }
}
