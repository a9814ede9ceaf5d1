/*
 * Connects the dashboard activity's fields and handlers to its layout views, and later removes
 * those connections. bind() creates an InnerUnbinder. Its constructor first lets the base binder
 * attach the shared views. It then looks up the pager, the page indicator and the right toolbar
 * icon, stores them in the activity's fields, and routes the pager's scroll-state changes and the
 * icon's clicks to the activity's methods. unbind() reverses each of these steps, so the activity
 * keeps no view references afterwards.
 */
package de.velleren.connected.livedashboard;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class LivedashboardActivity$$ViewBinder<T extends LivedashboardActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public InnerUnbinder<T> bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends LivedashboardActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        private View liveDashboardViewPagerView;
        private View toolbarRightIconView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            // The description string names the field and method that need this view; it appears in
            // the error raised when the layout lacks the view.
            liveDashboardViewPagerView = finder.findRequiredView(source, R.id.liveDashboardViewPager, "field 'liveDashboardViewPager' and method 'onPageScrollStateChanged'");
            target.liveDashboardViewPager = (ViewPager) liveDashboardViewPagerView;
            // Only scroll-state changes reach the activity; the page-selected and scroll-offset
            // callbacks are left empty on purpose.
            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageSelected(int position) {
                }

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                    target.onPageScrollStateChanged(state);
                }
            };
            ((ViewPager) liveDashboardViewPagerView).setOnPageChangeListener(pageChangeListener);
            target.liveDashboardPageIndicator = finder.findRequiredViewAsType(source, R.id.liveDashboardPageIndicator, "field 'liveDashboardPageIndicator'", CirclePageIndicator.class);
            toolbarRightIconView = finder.findRequiredView(source, R.id.toolbarRightIcon, "method 'goBack'");
            // The debouncing listener collapses a burst of rapid taps into one call, so goBack()
            // is not run several times in a row.
            toolbarRightIconView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.goBack();
                }
            });
        }

        @Override
        public void unbind() {
            // The activity is copied to a local before the base unbind runs, so the clearing below
            // works on the same activity whatever the base does to its own field.
            T target = this.target;
            super.unbind();

            target.liveDashboardViewPager = null;
            target.liveDashboardPageIndicator = null;

            ((ViewPager) liveDashboardViewPagerView).setOnPageChangeListener(null);
            this.liveDashboardViewPagerView = null;
            this.toolbarRightIconView.setOnClickListener(null);
            this.toolbarRightIconView = null;
        }
    }
}
