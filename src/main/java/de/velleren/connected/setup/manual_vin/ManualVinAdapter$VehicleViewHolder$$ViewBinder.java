/*
 * Fills and clears the five views of a garage list row held by ManualVinAdapter.VehicleViewHolder.
 * bind hands the work to InnerUnbinder. Its constructor looks up each view by id and stores it in
 * the holder's public field. Its unbind sets those fields back to null and can run only once.
 */
package de.velleren.connected.setup.manual_vin;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ManualVinAdapter$VehicleViewHolder$$ViewBinder<T extends ManualVinAdapter.VehicleViewHolder> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ManualVinAdapter.VehicleViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a row layout without this id, or with a view of another type,
      // makes binding fail rather than leave the field null.
      target.carImage = finder.findRequiredViewAsType(source, R.id.garageItemPicture, "field 'carImage'", ImageView.class);
      target.carConnectivityView = finder.findRequiredViewAsType(source, R.id.garageBluetoothImage, "field 'carConnectivityView'", ImageView.class);
      target.carNameTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarName, "field 'carNameTextView'", TextView.class);
      target.carBaseInfoTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarBaseInfo, "field 'carBaseInfoTextView'", TextView.class);
      target.carLicensePlateNumberTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemLicensePlateNumber, "field 'carLicensePlateNumberTextView'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks an instance that has already been unbound, so a second unbind call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.carImage = null;
      target.carConnectivityView = null;
      target.carNameTextView = null;
      target.carBaseInfoTextView = null;
      target.carLicensePlateNumberTextView = null;

      // Dropping the target is what makes the check above fail on any repeat call.
      this.target = null;
    }
  }
}
