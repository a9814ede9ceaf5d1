package de.velleren.connected.garage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class GarageFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index of the last page. getCount returns one more, so 0 gives one page and 2 gives three.
     */
    int lastPosition;


    public GarageFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds the page of the next step, so the pager can move on to it. The overview is the last
     * page.
     */
    public final void showLeftPage() {
        if (CarIdentificationState.isValidIndex(lastPosition + 1)) {
            lastPosition++;
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the last page when the user steps back.
     */
    public final void goBackToPreviousPage() {
        if (lastPosition > 0) {
            lastPosition--;
            notifyDataSetChanged();
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Overview positions are created with newInstanceWithId and all others with newInstance.
        // Both receive the position.
        if (CarIdentificationState.isOverview(position)) {
            return CarIdentificationFragment.newInstanceWithId(position);
        } else {
            return CarIdentificationFragment.newInstance(position);
        }
    }

    @Override
    public final int getCount() {
        return lastPosition + 1;
    }
}
