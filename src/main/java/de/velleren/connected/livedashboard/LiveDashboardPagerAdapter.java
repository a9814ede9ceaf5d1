/*
 * Supplies the live dashboard's fragments by position. Subclasses change the set by overriding
 * getPageCount and createPage. getItem and getCount are derived from those two, so the extra
 * repeat position follows automatically.
 */
package de.velleren.connected.livedashboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The live pages: speed, times, the trip summary, then the speed page again as the last
 * position, so that LivedashboardActivity can wrap around from it to position 0.
 */
public class LiveDashboardPagerAdapter extends FragmentPagerAdapter {

    public LiveDashboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The pages without the wrap-around repeat. */
    protected int getPageCount() {
        // getItem uses this as the modulus, so it must match the cases createPage handles.
        return 3;
    }

    /** The page at a position of 0 .. getPageCount() - 1. */
    protected Fragment createPage(int page) {
        switch (page) {
            case 0:
                return new TripRecordSpeedFragment();
            case 1:
                return new TripRecordBaseFragment();
            default:
                return new TripRecordFullFragment();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The position after the last page repeats the first one.
        return createPage(position % getPageCount());
    }

    @Override
    public int getCount() {
        // One more than the page count, e.g. 4 for 3 pages. Position 3 then maps to 3 % 3 = 0,
        // which gives a second speed fragment.
        return getPageCount() + 1;
    }
}
