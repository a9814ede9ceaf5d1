/*
 * Binds FirstRunExperienceEndFragment's views with no base binder. The InnerUnbinder constructor
 * stores the target, assigns the page title and image fields, and hooks debouncing listeners to
 * the shop button and the more-questions view, which call toShopClick and moreQuestionsClick.
 * unbind works once: it clears the fields, detaches and drops both click views, then nulls the
 * stored target. A second call finds null and throws IllegalStateException.
 */
package de.velleren.connected.firstrunexp;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FirstRunExperienceEndFragment$$ViewBinder<T extends de.velleren.connected.firstrunexp.FirstRunExperienceEndFragment> implements ViewBinder<T> {
    @java.lang.Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends de.velleren.connected.firstrunexp.FirstRunExperienceEndFragment> implements Unbinder {
        /**
         * Non-null while bindings are live; nulling it in unbind is what marks them cleared.
         */
        private T target;
        private View toShopButtonView;

        private View moreQuestionsView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Throws with this field description if the layout lacks the view or it has another
            // type.
            target.pageTitle = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.firstRunExperiencePageTitle, "field 'pageTitle'", TextView.class);
            target.pageImage = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.firstRunExperiencePageImage, "field 'pageImage'", ImageView.class);
            toShopButtonView = finder.findRequiredView(source, de.velleren.connected.R.id.firstRunExperienceToShopBtn, "method 'toShopClick'");
            // Repeated taps in quick succession are ignored, so one tap launches the check screen
            // only once.
            toShopButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.toShopClick();
                }
            });
            moreQuestionsView = finder.findRequiredView(source, de.velleren.connected.R.id.moreQuestions, "method 'moreQuestionsClick'");
            moreQuestionsView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.moreQuestionsClick();
                }
            });
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                // Guards against a second unbind, which would otherwise call setOnClickListener on
                // the already-nulled views.
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.pageTitle = null;
            target.pageImage = null;

            toShopButtonView.setOnClickListener(null);
            toShopButtonView = null;
            moreQuestionsView.setOnClickListener(null);
            moreQuestionsView = null;

            // Cleared last, so the guard trips only after every earlier step has run.
            this.target = null;
        }
    }
}
