/*
 * Binds BatteryViewHolder's battery status view for ButterKnife. bind looks the view up in the
 * source and stores it in the holder's field, then returns an Unbinder that clears that field
 * again.
 */
package de.velleren.connected.dashboard.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.BatteryStatusView;

public class BatteryViewHolder$$ViewBinder<T extends BatteryViewHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BatteryViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // ButterKnife fails here if the id is missing or the view has another type; the quoted
            // field name is used in that error.
            target.batteryView = finder.findRequiredViewAsType(source, R.id.batteryStatusMain, "field 'batteryView'",
                    BatteryStatusView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.batteryView = null;

            this.target = null;
        }
    }
}
