/*
 * Connects the workshopsSearchButton of a SearchWorkshopHolder to its workshopsSearchClick method,
 * and returns an unbinder that removes the listener again. The view is looked up once in the
 * InnerUnbinder constructor and kept in button so unbind can clear it. A second unbind throws.
 */
package de.velleren.connected.mycar.error.holders;

import android.view.KeyEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class SearchWorkshopHolder$$ViewBinder<T extends SearchWorkshopHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(final Finder finder, T o, Object source) {
        SearchWorkshopHolder target = (SearchWorkshopHolder) o;
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SearchWorkshopHolder> implements Unbinder {
        private T target;

        private View button;

        protected InnerUnbinder(final SearchWorkshopHolder target, Finder finder, Object source) {
            this.target = (T) target;

            View view;
            view = finder.findRequiredView(source, R.id.workshopsSearchButton, "method 'workshopsSearchClick'");
            button = view;
            // ButterKnife's debouncing listener ignores further clicks until it is re-enabled on
            // the next main-thread pass, so a quick double tap calls workshopsSearchClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.workshopsSearchClick(view);
                }
            });
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }


            button.setOnClickListener(null);
            button = null;

            target = null;
        }
    }
}
