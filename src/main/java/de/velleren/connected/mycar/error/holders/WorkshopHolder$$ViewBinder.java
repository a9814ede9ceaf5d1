/*
 * Assigns the five row views of a WorkshopHolder from their ids: image, name, distance, address
 * and rating bar. It returns an unbinder that sets them back to null. bind only casts and
 * delegates, and InnerUnbinder's constructor does all lookups. Its unbind may run once; a repeated
 * call throws IllegalStateException.
 */
package de.velleren.connected.mycar.error.holders;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class WorkshopHolder$$ViewBinder<T extends WorkshopHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(final Finder finder, T o, Object source) {
        WorkshopHolder target = (WorkshopHolder) o;
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WorkshopHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(WorkshopHolder target, Finder finder, Object source) {
            this.target = (T) target;

            // Each lookup fails when the id is missing or the view has another type; note that
            // ratingsView is filled from the workshopsRatingBar id.
            target.imageWorkshop = finder.findRequiredViewAsType(source, R.id.imageWorkshop, "field 'imageWorkshop'", ImageView.class);
            target.textName = finder.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
            target.textDistance = finder.findRequiredViewAsType(source, R.id.textDistance, "field 'textDistance'", TextView.class);
            target.textAddress = finder.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", TextView.class);
            target.ratingsView = finder.findRequiredViewAsType(source, R.id.workshopsRatingBar, "field 'ratingsView'", RatingBar.class);
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.imageWorkshop = null;
            target.textName = null;
            target.textDistance = null;
            target.textAddress = null;
            target.ratingsView = null;

            target = null;
        }
    }
}
