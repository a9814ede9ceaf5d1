/*
 * Butter Knife binder for FuelLevelViewHolder. The InnerUnbinder constructor binds the fuel text
 * and status image from the given source into the holder's fields. unbind sets both fields and the
 * holder reference to null, and a second unbind throws.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class FuelLevelViewHolder$$ViewBinder implements ViewBinder<FuelLevelViewHolder> {
    @Override
    public final Unbinder bind(Finder finder, FuelLevelViewHolder obj, Object callback) {
        FuelLevelViewHolder target = obj;
        return new InnerUnbinder(target, finder, callback);
    }

    static final class InnerUnbinder implements Unbinder {
        private FuelLevelViewHolder holder;

        InnerUnbinder(FuelLevelViewHolder target, Finder finder, Object view) {
            this.holder = target;

            // The field dashboardFuelLevel is bound to the id dashboardFuelLevelContent. The
            // quoted field name appears in the error if the view is missing.
            target.dashboardFuelLevel = finder.findRequiredViewAsType(view, R.id.dashboardFuelLevelContent, "field 'dashboardFuelLevel'",
                    TextView.class);
            target.fuelLevelStatus = finder.findRequiredViewAsType(view, R.id.dashboardFuelLevelStatus, "field 'fuelLevelStatus'",
                    ImageView.class);
        }

        @Override
        public final void unbind() {
            FuelLevelViewHolder target = this.holder;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.dashboardFuelLevel = null;
            target.fuelLevelStatus = null;

            this.holder = null;
        }
    }
}
