/*
 * ButterKnife binder for CheckOkViewHolder: bind finds the carHealthCheckOk TextView in the source
 * and stores it in the holder's field, and the returned unbinder clears that field again.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CheckOkViewHolder$$ViewBinder<T extends CheckOkViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CheckOkViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mCarHealthCheckOk = finder.findRequiredViewAsType(source, R.id.carHealthCheckOk, "field 'mCarHealthCheckOk'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder clears its bindings
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCarHealthCheckOk = null;

      this.target = null;
    }
  }
}
