/*
 * ButterKnife binder for ErrorViewHolder: it fills errorTextView with the carHealthErrorText
 * TextView and rootView with the carHealthErrorRoot view typed as ViewGroup, and its unbinder sets
 * both back to null.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ErrorViewHolder$$ViewBinder<T extends ErrorViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ErrorViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Binding throws if either id is missing from the layout or its view cannot be used as the
      // requested type.
      target.errorTextView = finder.findRequiredViewAsType(source, R.id.carHealthErrorText, "field 'errorTextView'", TextView.class);
      target.rootView = finder.findRequiredViewAsType(source, R.id.carHealthErrorRoot, "field 'rootView'", ViewGroup.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.errorTextView = null;
      target.rootView = null;

      this.target = null;
    }
  }
}
