/*
 * Binds the textName field of a BaseServiceTypeHolder to its view and clears it again on unbind.
 * bind goes through createUnbinder so that subclass binders can return their own unbinder. That
 * unbinder extends this one and adds its own views after this constructor runs.
 */
package de.velleren.connected.reminders.edit.holders;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class BaseServiceTypeHolder$$ViewBinder<T extends BaseServiceTypeHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public InnerUnbinder<T> createUnbinder(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseServiceTypeHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.textName = finder.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice fails here, because the last step nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textName = null;

      this.target = null;
    }
  }
}
