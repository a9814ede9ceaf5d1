/*
 * Finds the footer's required root view and stores it in the holder's carHealthFooter field, and
 * nulls that field on unbind. bind creates an InnerUnbinder that does the lookup in its
 * constructor. The unbinder keeps the target so the field can be cleared only once.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FooterViewHolder$$ViewBinder<T extends FooterViewHolder> implements ViewBinder<T> {
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new FooterViewHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FooterViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails with an error naming the field if the root id is absent or not a ViewGroup.
      target.carHealthFooter = finder.findRequiredViewAsType(source, R.id.carHealthFooterRoot, "field 'carHealthFooter'", ViewGroup.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Repeating unbind throws, because the target was cleared the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.carHealthFooter = null;

      this.target = null;
    }
  }
}
