/*
 * Holds the views of one row in the dropdown list and turns a tap on the row into a vehicle
 * choice. The @BindView fields are filled by ButterKnife in the constructor and then written by
 * the adapter in onBindViewHolder. On click, the row's layout position indexes the adapter's
 * vehicles list, that vehicle goes to the expander's selectVehicle, and the list is collapsed with
 * setExpanded(false).
 */
package de.velleren.connected.dashboard.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

public class VehicleDropdownItemViewHolder extends RecyclerView.ViewHolder {

    final VehicleDropdownAdapter adapter;

    @BindView(R.id.garageItemPicture)
    ImageView garageItemPicture;
    @BindView(R.id.garageBluetoothImage)
    ImageView garageBluetoothState;
    @BindView(R.id.dropDownItemCarName)
    TextView carNameTextView;
    @BindView(R.id.dropDownItemCarBaseInfo)
    TextView carBaseInfoTextView;
    @BindView(R.id.dropDownItemLicensePlateNumber)
    TextView carLicensePlateNumTextView;

    VehicleConnectionEvent connectionEvent;

    public VehicleDropdownItemViewHolder(View itemView, final VehicleDropdownAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position matches an index into adapter.vehicles, because the adapter
                // binds row i to vehicles.get(i).
                int position = getLayoutPosition();

                VehicleDropdownItemViewHolder.this.adapter.expander.selectVehicle((GarageVehicle)
                        VehicleDropdownItemViewHolder.this.adapter.vehicles.get(position));
                // Selecting first and collapsing second means the card header already shows the
                // new vehicle when the list closes.
                VehicleDropdownItemViewHolder.this.adapter.expander.setExpanded(false);
            }
        });
        // The listener reads this field only when a click arrives, which happens after
        // construction has assigned it.
        this.adapter = adapter;

    }
}
