/*
 * Looks up the four views a FiltersViewHolder needs and stores them in its fields, then clears
 * them again on unbind. bind hands the work to a new InnerUnbinder. Its constructor finds each
 * required id in the source and casts the view to its field's type. The unbinder keeps the target
 * so that unbind can null the same four fields exactly once.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.support.v7.widget.CardView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FiltersViewHolder$$ViewBinder<T extends FiltersViewHolder> implements ViewBinder<T> {
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new FiltersViewHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FiltersViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind; null means the bindings are already cleared.
     */
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error raised when the view is missing or has
      // another type, so construction fails before any field is left half set.
      target.mCarHealthAllFilter = finder.findRequiredViewAsType(source, R.id.carHealthAllFilter, "field 'mCarHealthAllFilter'", Button.class);
      target.mCarHealthConditionFilter = finder.findRequiredViewAsType(source, R.id.carHealthConditionFilter, "field 'mCarHealthConditionFilter'", Button.class);
      target.mCarHealthServiceFilter = finder.findRequiredViewAsType(source, R.id.carHealthServiceFilter, "field 'mCarHealthServiceFilter'", Button.class);
      target.cardView = finder.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind on the same unbinder lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCarHealthAllFilter = null;
      target.mCarHealthConditionFilter = null;
      target.mCarHealthServiceFilter = null;
      target.cardView = null;

      // Dropping the target makes any later unbind call throw.
      this.target = null;
    }
  }
}
