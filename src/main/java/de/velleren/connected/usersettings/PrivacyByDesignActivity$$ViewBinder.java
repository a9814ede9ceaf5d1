/*
 * Binds the privacy list's recycler view into the activity after the base binder has bound its own
 * views, and clears that field again on unbind.
 */
package de.velleren.connected.usersettings;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class PrivacyByDesignActivity$$ViewBinder<T extends PrivacyByDesignActivity> extends BaseActivity$$ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivacyByDesignActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // This is a required lookup: ButterKnife fails the bind if the layout has no view with this
      // id, and it uses the quoted field name in that error.
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.privacy_by_design_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();

      target.mRecyclerView = null;
    }
  }
}
