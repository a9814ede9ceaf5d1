/*
 * Binds the single title view of FirstRunExperienceSecondFragment. bind looks the view up by id in
 * the inflated layout and stores it in the fragment's field, and the returned Unbinder nulls that
 * field again when the view is torn down.
 */
package de.velleren.connected.firstrunexp;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FirstRunExperienceSecondFragment$$ViewBinder<T extends FirstRunExperienceSecondFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirstRunExperienceSecondFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws an exception naming the field if the id is missing or the
      // view is not a TextView.
      target.pageTitle = finder.findRequiredViewAsType(source, R.id.firstRunExperiencePageTitle, "field 'pageTitle'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind is rejected, because target was set to null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.pageTitle = null;

      this.target = null;
    }
  }
}
