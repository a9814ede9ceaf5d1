/*
 * Binds the four speed and rpm ProgressBar fields of a CircleSpeedView to views looked up by id in
 * the given source, and clears them again on unbind. bind only casts the target and builds an
 * InnerUnbinder, whose constructor does every lookup; the unbinder keeps the target so that unbind
 * can null the same fields.
 */
package de.velleren.connected.livedashboard;

import android.view.KeyEvent;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CircleSpeedView$$ViewBinder<T extends CircleSpeedView> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T object, Object source) {
    CircleSpeedView view = (CircleSpeedView) object;
    return new InnerUnbinder<>(view, finder, source);
  }

  /**
   * Holds the bound target until unbind, and serves as the marker for whether the bindings are
   * still live.
   */
  protected static class InnerUnbinder<T extends CircleSpeedView> implements Unbinder {
    private T target;

    protected InnerUnbinder(CircleSpeedView target, Finder finder, Object source) {
      this.target = (T) target;

      // Each lookup is required, so a layout without one of these ids fails here instead of
      // leaving a field null.
      target.speedCircle = finder.findRequiredViewAsType(source, R.id.circleSpeed, "field 'speedCircle'", ProgressBar.class);
      target.speedCircleWhite = finder.findRequiredViewAsType(source, R.id.circleSpeedWhite, "field 'speedCircleWhite'", ProgressBar.class);
      target.rpmCircle = finder.findRequiredViewAsType(source, R.id.circleSpeedRpm, "field 'rpmCircle'", ProgressBar.class);
      target.rpmCircleWhite = finder.findRequiredViewAsType(source, R.id.circleSpeedRpmWhite, "field 'rpmCircleWhite'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one set the stored target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.speedCircle = null;
      target.speedCircleWhite = null;
      target.rpmCircle = null;
      target.rpmCircleWhite = null;

      this.target = null;
    }
  }
}
