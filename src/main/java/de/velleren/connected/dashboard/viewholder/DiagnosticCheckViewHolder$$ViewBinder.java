/*
 * Binds and unbinds the six view fields of a DiagnosticCheckViewHolder for ButterKnife. bind
 * creates an InnerUnbinder whose constructor looks up each view by id in the source and stores it
 * on the target. unbind sets the same fields back to null and drops its target, so it can succeed
 * only once.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class DiagnosticCheckViewHolder$$ViewBinder implements ViewBinder<DiagnosticCheckViewHolder> {
  static final class InnerUnbinder implements Unbinder  {
    private DiagnosticCheckViewHolder target;

    InnerUnbinder(DiagnosticCheckViewHolder target, Finder finder, Object source) {
      this.target = target;
      // findRequiredViewAsType fails when the id is missing or the view has another type; the
      // quoted field name goes into that error message.
      target.lastCheckView = finder.findRequiredViewAsType(source, R.id.dashboardCarLastCheck, "field 'lastCheckView'", TextView.class);
      target.carStatusView = finder.findRequiredViewAsType(source, R.id.notificationDescriptionTextView, "field 'carStatusView'", TextView.class);
      target.carSubtitle = finder.findRequiredViewAsType(source, R.id.notificationTitleTextView, "field 'carSubtitle'", TextView.class);
      target.notificationHeaderTextView = finder.findRequiredViewAsType(source, R.id.notificationHeaderTextView, "field 'notificationHeaderTextView'", TextView.class);
      target.statusIconView = finder.findRequiredViewAsType(source, R.id.notificationImageView, "field 'statusIconView'", ImageView.class);
      // The view behind notificationRoot must be a ViewGroup, since that is the requested type.
      target.statusRootView = finder.findRequiredViewAsType(source, R.id.notificationRoot, "field 'statusRootView'", ViewGroup.class);
    }

    @Override
    public final void unbind() {
      DiagnosticCheckViewHolder target = this.target;
      // A second unbind finds the target already cleared and throws rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lastCheckView = null;
      target.carStatusView = null;
      target.carSubtitle = null;
      target.notificationHeaderTextView = null;
      target.statusIconView = null;
      target.statusRootView = null;

      this.target = null;
    }
  }

  /**
   * Each call returns a new unbinder tied to this target and source.
   */
  @Override public final Unbinder bind(Finder finder, DiagnosticCheckViewHolder target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }
}
