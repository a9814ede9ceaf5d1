/*
 * Wires the image screen's views to its fields after the base binder has run, and undoes that
 * wiring on unbind. bind creates an InnerUnbinder whose constructor looks up each required view by
 * id, stores it on the target and attaches a debounced click handler to the toolbar icon that
 * calls toolbarOkClick. unbind clears those fields and removes that handler.
 */
package de.velleren.connected.garage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class VehicleImageActivity$$ViewBinder<T extends VehicleImageActivity>
    extends BaseActivity$$ViewBinder<T> {

  @Override
  public final BaseActivity$$ViewBinder.InnerUnbinder<T> bind(final Finder finder, final T target, Object source) {
    return new VehicleImageActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleImageActivity>
      extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

    /**
     * Kept so unbind can detach the click listener from the same view it was set on, after the
     * target's field has already been set to null.
     */
    private View toolbarOkView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The quoted text names the field and method that need this view; ButterKnife puts it in the
      // error it raises when the id is not found.
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'mToolbarOk' and method 'toolbarOkClick'");
      target.mToolbarOk = (ToolbarExtraView) view;
      toolbarOkView = view;
      // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
      // reaches toolbarOkClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.toolbarOkClick();
        }
      });
      target.mVehicleImage = finder.findRequiredViewAsType(source, R.id.vehicleImage, "field 'mVehicleImage'", PreviewImageView.class);
      target.vehicleImageRoot = finder.findRequiredViewAsType(source, R.id.vehicleImageRoot, "field 'vehicleImageRoot'",
          FrameLayout.class);
      target.mVehicleImageProgressBar = finder.findRequiredViewAsType(source, R.id.vehicleImageProgressBar,
          "field 'mVehicleImageProgressBar'", ProgressBar.class);
      target.thumbnailPreview = finder.findRequiredViewAsType(source, R.id.vehicleImageThumbnailPreview, "field 'thumbnailPreview'",
          ImageView.class);
    }

    @Override
    public final void unbind() {
      // Read into a local before super.unbind() so the fields below are cleared on the same target
      // the constructor filled.
      VehicleImageActivity target = this.target;

      super.unbind();

      target.mToolbarOk = null;
      target.mVehicleImage = null;
      target.vehicleImageRoot = null;
      target.mVehicleImageProgressBar = null;
      target.thumbnailPreview = null;

      toolbarOkView.setOnClickListener(null);
      toolbarOkView = null;
    }
  }
}
