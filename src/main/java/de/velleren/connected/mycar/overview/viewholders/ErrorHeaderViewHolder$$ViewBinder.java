/*
 * ButterKnife binder for ErrorHeaderViewHolder: bind finds the carHealthErrorHeader TextView in
 * the source and stores it in errorHeaderView, and the returned unbinder clears that field again.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ErrorHeaderViewHolder$$ViewBinder<T extends ErrorHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ErrorHeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.errorHeaderView = finder.findRequiredViewAsType(source, R.id.carHealthErrorHeader, "field 'errorHeaderView'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder clears its binding
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.errorHeaderView = null;

      this.target = null;
    }
  }
}
