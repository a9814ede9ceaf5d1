/*
 * Binds a FuelbookRefuelingViewHolder. It looks up the price and liter text views plus the top
 * separator in the source view, stores them into the holder, and returns an InnerUnbinder that
 * clears all three fields on unbind.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FuelbookRefuelingViewHolder$$ViewBinder<T extends de.velleren.connected.triplog.fuelbook.viewholders.FuelbookRefuelingViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends de.velleren.connected.triplog.fuelbook.viewholders.FuelbookRefuelingViewHolder>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;

            target.priceTextView = finder.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
            target.literTextView = finder.findRequiredViewAsType(source, R.id.literTextView, "field 'literTextView'", TextView.class);
            // topSeparator is fetched as a plain View, so any view type under that id is accepted,
            // while the two text lookups demand a TextView.
            target.topSeparator = finder.findRequiredView(source, R.id.topSeparator, "field 'topSeparator'");
        }

        @Override
        public final void unbind() {
            final T target = this.target;
            // unbind works once; the nulled target field makes a second call throw.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.priceTextView = null;
            target.literTextView = null;
            target.topSeparator = null;

            this.target = null;
        }
    }
}
