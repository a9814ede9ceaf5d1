/*
 * Binds the first-run screen. After the BaseActivity binder runs, the InnerUnbinder constructor
 * assigns the view pager and page indicator fields. It also attaches debouncing click listeners to
 * the login and register buttons, which call onLoginClick and onRegisterClick on the target. The
 * button views are kept in this unbinder rather than on the activity, so unbind can detach their
 * listeners. unbind clears the base bindings, nulls the two fields, then removes the listeners and
 * drops both views.
 */
package de.velleren.connected.firstrunexp;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.livedashboard.CircularCirclePageIndicator;

public class FirstRunExperienceActivity$$ViewBinder<T extends de.velleren.connected.firstrunexp.FirstRunExperienceActivity> extends BaseActivity$$ViewBinder<T> {
    @java.lang.Override
    public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends de.velleren.connected.firstrunexp.FirstRunExperienceActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Held only so unbind can remove the listener; the activity has no field for this button.
         */
        private View loginButtonView;
        private View registerButtonView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            target.firstRunExperienceViewPager = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.firstRunExperienceViewPager, "field 'firstRunExperienceViewPager'", ViewPager.class);
            target.firstRunExperiencePageIndicator = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.firstRunExperiencePageIndicator, "field 'firstRunExperiencePageIndicator'", CircularCirclePageIndicator.class);
            // The message names the method because this view is looked up only for its click
            // handler.
            loginButtonView = finder.findRequiredView(source, de.velleren.connected.R.id.firstRunExperienceLoginBtn, "method 'onLoginClick'");
            // DebouncingOnClickListener ignores clicks that come in quick succession, so a double
            // tap does not start the login screen twice.
            loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    // target is final so the anonymous listener can capture it; the listener keeps
                    // the activity reachable until it is removed.
                    target.onLoginClick();
                }
            });
            registerButtonView = finder.findRequiredView(source, de.velleren.connected.R.id.firstRunExperienceRegisterBtn, "method 'onRegisterClick'");
            registerButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.onRegisterClick();
                }
            });
        }

        @Override
        public final void unbind() {
            T target = this.target;

            super.unbind();

            target.firstRunExperienceViewPager = null;
            target.firstRunExperiencePageIndicator = null;

            // Clearing the listener drops its captured reference to the target, so the activity is
            // no longer held by its button views.
            loginButtonView.setOnClickListener(null);
            loginButtonView = null;
            registerButtonView.setOnClickListener(null);
            registerButtonView = null;
        }
    }
}
