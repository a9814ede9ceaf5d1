/*
 * Connects the dismiss view of a ContentUpdatedViewHolder to its dismissClick method, through a
 * click listener that ignores rapid repeat clicks. Unbinding removes that listener and drops the
 * references it held.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class ContentUpdatedViewHolder$$ViewBinder implements ViewBinder<ContentUpdatedViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final ContentUpdatedViewHolder target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    static final class InnerUnbinder implements Unbinder {
        private ContentUpdatedViewHolder target;

        private View dismissView;

        InnerUnbinder(final ContentUpdatedViewHolder target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Fails when the view is absent, and the description names the method in that error.
            view = finder.findRequiredView(source, R.id.dashboardContentUpdateDismiss, "method 'dismissClick'");
            dismissView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.dismissClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A second unbind throws, because target is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Clearing the listener stops it from keeping the holder reachable.
            dismissView.setOnClickListener(null);
            dismissView = null;

            target = null;
        }
    }
}
