/*
 * Binds the six column text views of the vehicle identification header and clears them again on
 * unbind. Each view is a required lookup, so a layout missing one fails at bind time.
 */
package de.velleren.connected.garage;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class VehicleIdentHeader$$ViewBinder<T extends VehicleIdentHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends VehicleIdentHeader> implements Unbinder {
        /**
         * Non-null from construction until the first unbind, and that state is how a repeated
         * unbind is detected.
         */
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The string names the field in the error raised when the id is not found.
            target.leftColumn = finder.findRequiredViewAsType(source, R.id.addCarColumnLeft, "field 'leftColumn'", TextView.class);
            target.rightColumn = finder.findRequiredViewAsType(source, R.id.addCarColumnRight, "field 'rightColumn'", TextView.class);
            target.leftColumn2 = finder.findRequiredViewAsType(source, R.id.addCarColumnLeft2, "field 'leftColumn2'", TextView.class);
            target.rightColumn2 = finder.findRequiredViewAsType(source, R.id.addCarColumnRight2, "field 'rightColumn2'", TextView.class);
            target.leftColumn3 = finder.findRequiredViewAsType(source, R.id.addCarColumnLeft3, "field 'leftColumn3'", TextView.class);
            target.rightColumn3 = finder.findRequiredViewAsType(source, R.id.addCarColumnRight3, "field 'rightColumn3'", TextView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                // A second unbind throws rather than silently doing nothing.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.leftColumn = null;
                target.rightColumn = null;
                target.leftColumn2 = null;
                target.rightColumn2 = null;
                target.leftColumn3 = null;
                target.rightColumn3 = null;
                // Dropping the reference also marks this unbinder as used.
                this.target = null;
            }
        }
    }
}
