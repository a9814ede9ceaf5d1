/*
 * Pages through a list of reminders, with one ReminderPage fragment per entry, and lets each page
 * move the pager to its neighbours. getItem gives every new page this adapter as its navigation
 * callbacks. Pages ask hasNext or hasPrevious and call showNext or showPrevious, which scroll the
 * ViewPager with animation.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import java.util.List;

class PagedReminderAdapter extends FragmentStatePagerAdapter implements ReminderPage.NavigationCallbacks {
    final List<Reminder> reminders;
    private final ViewPager viewPager;

    public PagedReminderAdapter(ViewPager viewPager, FragmentManager fm, final List<Reminder> reminders) {
        super(fm);
        this.viewPager = viewPager;
        this.reminders = reminders;
    }

    @Override
    public final int getCount() {
        // The list is stored as passed in, so the count tracks its current size.
        return reminders.size();
    }

    @Override
    public final Fragment getItem(int position) {
        final ReminderPage page = ReminderPage.newInstance(reminders, position);
        page.adapter = this;
        return page;
    }

    @Override
    public final boolean hasNext(final int position) {
        // With 3 reminders, position 1 has a next page (2 < 3) and position 2 does not.
        return position + 1 < reminders.size();
    }

    @Override
    public final boolean hasPrevious(final int position) {
        return position > 0;
    }

    @Override
    public final void showNext(final int position) {
        // No bound check is done here; callers are expected to check hasNext or hasPrevious first.
        viewPager.setCurrentItem(position + 1, true);
    }

    @Override
    public final void showPrevious(final int position) {
        viewPager.setCurrentItem(position - 1, true);
    }
}
