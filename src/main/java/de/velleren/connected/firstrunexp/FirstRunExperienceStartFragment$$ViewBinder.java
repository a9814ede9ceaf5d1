/*
 * Binds the title, subtitle and image views of FirstRunExperienceStartFragment by id from the
 * inflated layout into the fragment's fields. It returns an Unbinder that nulls all three when the
 * fragment's view goes away.
 */
package de.velleren.connected.firstrunexp;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FirstRunExperienceStartFragment$$ViewBinder<T extends FirstRunExperienceStartFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirstRunExperienceStartFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a wrong view type throws and names the field, so
      // all three fields are non-null once the constructor returns.
      target.pageTitle = finder.findRequiredViewAsType(source, R.id.firstRunExperiencePageTitle, "field 'pageTitle'", TextView.class);
      target.pageSubtitle = finder.findRequiredViewAsType(source, R.id.firstRunExperiencePageSubtitle, "field 'pageSubtitle'", TextView.class);
      target.pageImage = finder.findRequiredViewAsType(source, R.id.firstRunExperiencePageImage, "field 'pageImage'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.pageTitle = null;
      target.pageSubtitle = null;
      target.pageImage = null;

      this.target = null;
    }
  }
}
