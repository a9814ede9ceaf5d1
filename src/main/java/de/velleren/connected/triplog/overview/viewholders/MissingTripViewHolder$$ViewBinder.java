/*
 * Looks up the three views a MissingTripViewHolder displays and later clears them again. bind
 * hands the work to InnerUnbinder, whose constructor assigns each field from the source by id and
 * type, and whose unbind sets the same fields back to null so the holder no longer holds its
 * views.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class MissingTripViewHolder$$ViewBinder<T extends MissingTripViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MissingTripViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent from source, and the quoted field name
      // appears in that error.
      target.additionalLineTop = finder.findRequiredViewAsType(source, R.id.additionalLineTop, "field 'additionalLineTop'", FrameLayout.class);
      target.distanceTextView = finder.findRequiredViewAsType(source, R.id.distanceTextView, "field 'distanceTextView'", TextView.class);
      target.additionalLineBottom = finder.findRequiredViewAsType(source, R.id.additionalLineBottom, "field 'additionalLineBottom'", FrameLayout.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and fails here instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.additionalLineTop = null;
      target.distanceTextView = null;
      target.additionalLineBottom = null;

      this.target = null;
    }
  }
}
