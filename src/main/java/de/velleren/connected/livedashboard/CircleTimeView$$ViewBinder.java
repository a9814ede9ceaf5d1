/*
 * Binds the distance, drive time and black time ProgressBar fields of a CircleTimeView to views
 * found by id in the source, and nulls them again on unbind. bind casts the target and hands it to
 * an InnerUnbinder, whose constructor runs the required lookups and keeps the target so that
 * unbind can clear those fields.
 */
package de.velleren.connected.livedashboard;

import android.view.KeyEvent;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CircleTimeView$$ViewBinder<T extends CircleTimeView> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T object, Object source) {
    CircleTimeView view = (CircleTimeView) object;
    return new InnerUnbinder<>(view, finder, source);
  }

  protected static class InnerUnbinder<T extends CircleTimeView> implements Unbinder {
    private T target;

    protected InnerUnbinder(CircleTimeView target, Finder finder, Object source) {
      this.target = (T) target;

      // A required lookup fails at once if the layout lacks one of these ids.
      target.distanceCircle = finder.findRequiredViewAsType(source, R.id.circle_distance, "field 'distanceCircle'", ProgressBar.class);
      target.driveTimeCircle = finder.findRequiredViewAsType(source, R.id.circle_green, "field 'driveTimeCircle'", ProgressBar.class);
      target.blackTimeCircle = finder.findRequiredViewAsType(source, R.id.circle_black, "field 'blackTimeCircle'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.distanceCircle = null;
      target.driveTimeCircle = null;
      target.blackTimeCircle = null;

      this.target = null;
    }
  }
}
