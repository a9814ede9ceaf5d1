/*
 * Butter Knife view binder for DrivingModeViewHolder. bind creates an InnerUnbinder, whose
 * constructor looks up three required views by id in the given source and stores them in the
 * holder's fields. unbind sets those fields and its own holder reference to null.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class DrivingModeViewHolder$$ViewBinder implements ViewBinder<DrivingModeViewHolder> {
    @Override
    public final Unbinder bind(Finder finder, DrivingModeViewHolder obj, Object callback) {
        DrivingModeViewHolder target = obj;
        // The third argument, named callback, is passed on as the view source that finder searches
        // for each id.
        return new InnerUnbinder(target, finder, callback);
    }

    static final class InnerUnbinder implements Unbinder {
        private DrivingModeViewHolder holder;

        InnerUnbinder(DrivingModeViewHolder target, Finder finder, Object view) {
            this.holder = target;

            // findRequiredViewAsType fails when the id is missing or the view is not of the given
            // class. The quoted text names the field in that error.
            target.cancelTrip = finder.findRequiredViewAsType(view, R.id.cancelTrip, "field 'cancelTrip'",
                    TextView.class);
            target.textRecordLive = finder.findRequiredViewAsType(view, R.id.textRecordLive, "field 'textRecordLive'",
                    TextView.class);
            // The field backToDriving is bound to the id backToDrivingLayout, so the field name
            // and the id differ here.
            target.backToDriving = finder.findRequiredViewAsType(view, R.id.backToDrivingLayout, "field 'backToDriving'",
                    LinearLayout.class);
        }

        @Override
        public final void unbind() {
            DrivingModeViewHolder target = this.holder;
            // A second unbind finds holder already null and throws, so each unbinder can clear its
            // bindings only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.cancelTrip = null;
            target.textRecordLive = null;
            target.backToDriving = null;

            this.holder = null;
        }
    }
}
