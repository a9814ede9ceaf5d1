/*
 * Binds the five views of a GarageAdapter.ViewHolder and releases them again. bind returns an
 * InnerUnbinder, whose constructor stores the holder and then assigns two ImageViews and three
 * TextViews found by id in source. unbind sets all five fields to null and drops the holder, after
 * which a second unbind throws IllegalStateException.
 */
package de.velleren.connected.garage;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class GarageAdapter$ViewHolder$$ViewBinder<T extends GarageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new GarageAdapter$ViewHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the holder only between binding and unbinding. That stored reference is its only state
   * and shows whether unbinding has already happened.
   */
  protected static class InnerUnbinder<T extends GarageAdapter.ViewHolder> implements Unbinder {
    private T holder;

    /**
     * Each field is looked up by its id in source and checked against the given view type. The
     * quoted text names the field for finder.findRequiredViewAsType.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.holder = target;

      target.carImage = finder.findRequiredViewAsType(source, R.id.garageItemPicture, "field 'carImage'", ImageView.class);
      target.carConnectivityView = finder.findRequiredViewAsType(source, R.id.garageBluetoothImage, "field 'carConnectivityView'", ImageView.class);
      target.carNameTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarName, "field 'carNameTextView'", TextView.class);
      target.carBaseInfoTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarBaseInfo, "field 'carBaseInfoTextView'", TextView.class);
      target.carLicensePlateNumberTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemLicensePlateNumber, "field 'carLicensePlateNumberTextView'", TextView.class);
    }

    @Override
    public final void unbind() {
      // Read into a local so that the check and the clearing act on the same holder.
      T holder = this.holder;
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      holder.carImage = null;
      holder.carConnectivityView = null;
      holder.carNameTextView = null;
      holder.carBaseInfoTextView = null;
      holder.carLicensePlateNumberTextView = null;

      // Without this, a second unbind would pass the null check again.
      this.holder = null;
    }
  }
}
