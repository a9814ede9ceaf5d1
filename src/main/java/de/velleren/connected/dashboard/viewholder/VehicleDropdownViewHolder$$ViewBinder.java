/*
 * Connects the seven views of the garage card to the fields of a VehicleDropdownViewHolder and
 * clears them again later. The card header reuses the row layout's ids for its picture, Bluetooth
 * icon and three text lines, and adds the inner list and the arrow. bind looks up each id in the
 * source through the Finder, which must find a view of the stated type for every id. unbind nulls
 * every field and then its own target, so it can succeed only once per bind.
 */
package de.velleren.connected.dashboard.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class VehicleDropdownViewHolder$$ViewBinder<T extends VehicleDropdownViewHolder> implements ViewBinder<T> {
    @Override public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VehicleDropdownViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // innerRecyclerView must be found here, because the holder's constructor sets its
            // layout manager and adapter right after binding.
            target.innerRecyclerView = finder.findRequiredViewAsType(source, R.id.innerRecyclerView, "field 'innerRecyclerView'", RecyclerView.class);
            target.garageItemPicture = finder.findRequiredViewAsType(source, R.id.garageItemPicture, "field 'garageItemPicture'", ImageView.class);
            // The garageBluetoothImage id fills garageItemConnectivity, whose visibility the
            // holder switches between VISIBLE and INVISIBLE.
            target.garageItemConnectivity = finder.findRequiredViewAsType(source, R.id.garageBluetoothImage, "field 'garageItemConnectivity'", ImageView.class);
            target.carNameTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarName, "field 'carNameTextView'", TextView.class);
            target.carBaseInfoTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemCarBaseInfo, "field 'carBaseInfoTextView'", TextView.class);
            target.carLicensePlateNumTextView = finder.findRequiredViewAsType(source, R.id.dropDownItemLicensePlateNumber, "field 'carLicensePlateNumTextView'", TextView.class);
            // garageItemArrow is the view whose visibility and selected state the holder sets in
            // bind2 and setExpanded.
            target.garageItemArrow = finder.findRequiredViewAsType(source, R.id.garageItemArrow, "field 'garageItemArrow'", ImageView.class);
        }

        @Override public final void unbind() {
            T target = this.target;
            // A second unbind finds target null and throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.innerRecyclerView = null;
            target.garageItemPicture = null;
            target.garageItemConnectivity = null;
            target.carNameTextView = null;
            target.carBaseInfoTextView = null;
            target.carLicensePlateNumTextView = null;
            target.garageItemArrow = null;
            // Dropping the target reference marks this Unbinder as used.
            this.target = null;
        }
    }
}
