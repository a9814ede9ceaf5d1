/*
 * Wires an OilLevelViewHolder's two view fields to the views found by id in the bound source. It
 * returns an unbinder that later clears those fields. The holder's constructor starts this through
 * ButterKnife.bind, and unbind may run only once, since a second call finds no target and throws.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class OilLevelDashboardViewHolder$OilLevelViewHolder$$ViewBinder<T extends OilLevelDashboardViewHolder.OilLevelViewHolder>
        implements ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    OilLevelDashboardViewHolder.OilLevelViewHolder holder = (OilLevelDashboardViewHolder.OilLevelViewHolder) target;
    return new InnerUnbinder<>(holder, finder, source);
  }

  protected static class InnerUnbinder<T extends OilLevelDashboardViewHolder.OilLevelViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(OilLevelDashboardViewHolder.OilLevelViewHolder target, Finder finder,
        Object source) {
      this.target = (T) target;

      // findRequiredViewAsType throws if the id is missing or the view has another type, and the
      // quoted text names the field in that error.
      target.oilLevel = finder.findRequiredViewAsType(source, R.id.oilLevelStatusImage, "field 'oilLevel'", ImageView.class);
      target.oilLevelText = finder.findRequiredViewAsType(source, R.id.oilLevelText, "field 'oilLevelText'", TextView.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.oilLevel = null;
      target.oilLevelText = null;

      this.target = null;
    }
  }
}
