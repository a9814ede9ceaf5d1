/*
 * ButterKnife binder for ErrorFixedViewHolder: it fills errorFixedView with the
 * carHealthErrorFixedText TextView and errorFixedRootView with the carHealthErrorFixedRoot
 * FrameLayout, and its unbinder sets both back to null.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ErrorFixedViewHolder$$ViewBinder<T extends ErrorFixedViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ErrorFixedViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing from the layout or the view found has
      // another type, so this holder can only be bound to a layout that has both views.
      target.errorFixedView = finder.findRequiredViewAsType(source, R.id.carHealthErrorFixedText, "field 'errorFixedView'", TextView.class);
      target.errorFixedRootView = finder.findRequiredViewAsType(source, R.id.carHealthErrorFixedRoot, "field 'errorFixedRootView'", FrameLayout.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.errorFixedView = null;
      target.errorFixedRootView = null;

      this.target = null;
    }
  }
}
