/*
 * Binds ErrorDetailActivity's recycleWorkshops field to the R.id.recycleWorkshops view after the
 * base activity's own bindings, and clears the field again on unbind. bind() returns an
 * InnerUnbinder whose constructor performs the lookup.
 */
package de.velleren.connected.mycar.error;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class ErrorDetailActivity$$ViewBinder<T extends ErrorDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ErrorDetailActivity>
          extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails if the layout lacks this id or the view is not a
      // RecyclerView, so the activity's layout must contain it.
      target.recycleWorkshops = finder.findRequiredViewAsType(source, R.id.recycleWorkshops, "field 'recycleWorkshops'", RecyclerView.class);
    }

    @Override public final void unbind() {
      // The target is read into a local first, so the field can still be nulled after
      // super.unbind() has run.
      T target = this.target;

      super.unbind();

      target.recycleWorkshops = null;
    }
  }

}
