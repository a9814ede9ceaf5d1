/*
 * Binds a HeaderViewHolder's four views through ButterKnife. It uses optional lookups, so a layout
 * may contain only some of the views. unbind clears the same four fields and the held target.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(final Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends HeaderViewHolder> implements Unbinder {
        private T holder;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.holder = target;
            // An optional lookup stores null instead of failing when the id is absent, which is
            // why HeaderViewHolder checks every field for null before using it.
            target.monthNameTextView = finder.findOptionalViewAsType(source, R.id.monthNameTextView, "field 'monthNameTextView'", TextView.class);
            target.monthOverviewRoot = finder.findOptionalViewAsType(source, R.id.monthOverviewRoot, "field 'monthOverviewRoot'", ViewGroup.class);
            target.dayNameTextView = finder.findOptionalViewAsType(source, R.id.dayNameTextView, "field 'dayNameTextView'", TextView.class);
            target.dayOverviewRoot = finder.findOptionalViewAsType(source, R.id.dayOverviewRoot, "field 'dayOverviewRoot'", ViewGroup.class);
        }

        @Override
        public final void unbind() {
            T target = this.holder;
            // Calling unbind a second time throws here, because the end of the first call drops
            // the holder reference.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            HeaderViewHolder headerViewHolder = target;
            headerViewHolder.monthNameTextView = null;
            headerViewHolder.monthOverviewRoot = null;
            headerViewHolder.dayNameTextView = null;
            headerViewHolder.dayOverviewRoot = null;
            this.holder = null;
        }
    }
}
