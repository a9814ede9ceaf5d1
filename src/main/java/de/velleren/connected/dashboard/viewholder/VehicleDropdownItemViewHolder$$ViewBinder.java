/*
 * Connects the five views of a dropdown row to the matching fields of a
 * VehicleDropdownItemViewHolder, and clears them again later. bind looks up each id in the given
 * source through the Finder, which must find a view of the stated type for every id, and returns
 * an Unbinder that holds the target. unbind nulls the same fields and then its own reference, so
 * it can succeed only once per bind.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class VehicleDropdownItemViewHolder$$ViewBinder<T extends VehicleDropdownItemViewHolder> implements ViewBinder<T> {
    @Override public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VehicleDropdownItemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted text names the field in the Finder's error when the view is missing or of
            // another type.
            target.garageItemPicture = finder.findRequiredViewAsType(source, R.id.garageItemPicture, "field 'garageItemPicture'", ImageView.class);
            // The garageBluetoothImage id fills the field named garageBluetoothState.
            target.garageBluetoothState = finder.findRequiredViewAsType(source, R.id.garageBluetoothImage, "field 'garageBluetoothState'", ImageView.class);
            target.carNameTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarName, "field 'carNameTextView'", TextView.class);
            target.carBaseInfoTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarBaseInfo, "field 'carBaseInfoTextView'", TextView.class);
            target.carLicensePlateNumTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemLicensePlateNumber, "field 'carLicensePlateNumTextView'", TextView.class);
        }

        @Override public final void unbind() {
            T target = this.target;
            // A second unbind finds target null and throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.garageItemPicture = null;
            target.garageBluetoothState = null;
            target.carNameTextView = null;
            target.carBaseInfoTextView = null;
            target.carLicensePlateNumTextView = null;

            // Dropping the target reference marks this Unbinder as used.
            this.target = null;
        }
    }
}
