/*
 * Butter Knife binding for BatteryStatusView. bind creates an unbinder whose constructor looks up
 * the level bars and the voltage text by id and stores them in the view's fields. unbind later
 * sets those fields back to null.
 */
package de.velleren.connected.dashboard;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class BatteryStatusView$$ViewBinder<T extends BatteryStatusView> implements ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    BatteryStatusView view = (BatteryStatusView) target;
    return new InnerUnbinder<>(view, finder, source);
  }

  protected static class InnerUnbinder<T extends BatteryStatusView> implements Unbinder {
    private T target;

    protected InnerUnbinder(BatteryStatusView target, Finder finder, Object source) {
      this.target = (T) target;

      target.levels = finder.findRequiredViewAsType(source, R.id.dashboardBatteryLevels, "field 'levels'", BatteryLevelsView.class);
      target.voltageStatus = finder.findRequiredViewAsType(source, R.id.dashboardBatteryStatusText, "field 'voltageStatus'", TextView.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      // Because target is cleared, a second unbind fails here instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.levels = null;
      target.voltageStatus = null;

      this.target = null;
    }
  }
}
