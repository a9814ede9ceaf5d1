/*
 * Extends the BaseServiceTypeHolder binding for ParentHolder with two more image views. The base
 * unbinder is built first, and this one adds imageIcon and imageArrow; unbind runs the base
 * cleanup before nulling these two fields.
 */
package de.velleren.connected.reminders.edit.holders;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.R;

public class ParentHolder$$ViewBinder<T extends ParentHolder> extends BaseServiceTypeHolder$$ViewBinder<T> {
  @Override
  public BaseServiceTypeHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ParentHolder> extends BaseServiceTypeHolder$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The base bindings run first, then the two extra views are looked up.
      super(target, finder, source);

      target.imageIcon = finder.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
      target.imageArrow = finder.findRequiredViewAsType(source, R.id.imageArrow, "field 'imageArrow'", ImageView.class);
    }

    @Override public final void unbind() {
      // The target is captured before super.unbind, so the extra fields can still be cleared even
      // if the base unbinder drops its own reference.
      T target = this.target;

      super.unbind();

      target.imageIcon = null;
      target.imageArrow = null;
    }
  }
}
