/*
 * Feeds the list of vehicles shown when the dashboard's garage card is opened. The owning
 * VehicleDropdownViewHolder pushes vehicles in through setVehicles and the latest connection event
 * through setConnectionEvent, and each call rebinds every row. Each row is inflated from
 * dropdown_car_item and bound to a VehicleDropdownItemViewHolder, which reads this adapter's
 * vehicles and expander fields back when it is tapped. Binding loads a circular thumbnail with
 * Picasso, fills three text lines through TextTools, hides lines according to which of them are
 * empty, and marks the Bluetooth icon selected when the event reports that row's VIN as connected.
 */
package de.velleren.connected.dashboard.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.velleren.connected.R;
import de.velleren.connected.utils.CircularBitmap;
import de.velleren.connected.utils.TextTools;

import java.util.ArrayList;

public class VehicleDropdownAdapter extends RecyclerView.Adapter {

    /**
     * Receives selectVehicle and setExpanded from row taps. It is package-visible so item holders
     * can reach it through their adapter reference.
     */
    final VehicleDropdownViewHolder expander;
    /**
     * A raw list of GarageVehicle objects, cast on bind and on click. It is filled by copying in
     * setVehicles, so later changes to the caller's list do not reach the rows until the next
     * call.
     */
    ArrayList vehicles;
    /**
     * One event shared by all rows. While it is null, every row's icon is deselected.
     */
    VehicleConnectionEvent connectionEvent;

    public VehicleDropdownAdapter(VehicleDropdownViewHolder dropdownExpander) {
        expander = dropdownExpander;
        vehicles = new ArrayList();
    }

    /**
     * Replaces the contents rather than the reference, so item holders keep indexing the same list
     * by layout position. Passing null makes addAll throw.
     */
    void setVehicles(ArrayList vehicles) {
        this.vehicles.clear();
        this.vehicles.addAll(vehicles);
        notifyDataSetChanged();
    }

    /**
     * Stores the event and rebinds every row, because a row's icon state is only computed in
     * onBindViewHolder.
     */
    void setConnectionEvent(VehicleConnectionEvent connectionEvent) {
        this.connectionEvent = connectionEvent;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return vehicles.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false) so that the RecyclerView adds the row itself. The
        // holder gets this adapter so it can reach vehicles and expander on click.
        return new VehicleDropdownItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.dropdown_car_item, parent, false), this);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VehicleDropdownItemViewHolder itemHolder = (VehicleDropdownItemViewHolder) holder;
        GarageVehicle vehicle = (GarageVehicle) vehicles.get(position);
        // No image request is made for a vehicle without a connected vehicle. In that case any
        // pending request is cancelled and the layout's empty-garage picture is shown.
        if (vehicle.getConnectedVehicle() != null) {
            // Picasso resizes the image to garage_item_size on both sides and center-crops it
            // before the CircularBitmap transform runs.
            RequestCreator creator = Picasso.with(itemHolder.itemView.getContext())
                    .load(vehicle.getConnectedVehicle().getThumbnailUrl())
                    .resize((int) itemHolder.itemView.getContext().getResources().getDimension(R.dimen.garage_item_size), (int) itemHolder.itemView.getContext().getResources().getDimension(R.dimen.garage_item_size))
                    .centerCrop();
            // profil_default is shown while the image loads and again if the load fails.
            creator.placeholder(R.drawable.profil_default);
            creator.error(R.drawable.profil_default)
                    .transform(new CircularBitmap(vehicle.getConnectedVehicle()))
                    .into(itemHolder.garageItemPicture, null);
        } else {
            // Cancelling keeps a late result for the vehicle this recycled row showed before from
            // replacing the garage_empty picture.
            Picasso.with(itemHolder.itemView.getContext()).cancelRequest(itemHolder.garageItemPicture);
            itemHolder.garageItemPicture.setImageResource(R.drawable.garage_empty);
        }
        itemHolder.carNameTextView.setText(TextTools.buildVehicleNameText(vehicle, itemHolder.itemView.getContext().getResources()));
        itemHolder.carBaseInfoTextView.setText(TextTools.buildBaseCarInfoText(vehicle, itemHolder.itemView.getContext().getResources()));
        itemHolder.carLicensePlateNumTextView.setText(TextTools.buildRegistrationText(vehicle, itemHolder.itemView.getContext().getResources()));

        // Visibility is set in every branch because recycled rows keep the previous vehicle's
        // state. With no registration and no name, only base info shows. With a name but no
        // registration, the name shows, plus base info if it is non-empty. With a registration but
        // no name, base info and registration show. With both, name and registration show.
        if(TextTools.buildRegistrationText(vehicle, itemHolder.itemView.getContext().getResources()).equals("")){
            if(TextTools.buildVehicleNameText(vehicle, itemHolder.itemView.getContext().getResources()).equals("")){
                itemHolder.carBaseInfoTextView.setVisibility(View.VISIBLE);
                itemHolder.carNameTextView.setVisibility(View.GONE);
                itemHolder.carLicensePlateNumTextView.setVisibility(View.GONE);
            } else {
                // Tests the text just set on the view, which holds the result of
                // buildBaseCarInfoText.
                if(itemHolder.carBaseInfoTextView.getText().toString().equals("")){
                    itemHolder.carBaseInfoTextView.setVisibility(View.GONE);
                } else {
                    itemHolder.carBaseInfoTextView.setVisibility(View.VISIBLE);
                }
                itemHolder.carNameTextView.setVisibility(View.VISIBLE);
                itemHolder.carLicensePlateNumTextView.setVisibility(View.GONE);
            }
        } else {
            if(TextTools.buildVehicleNameText(vehicle, itemHolder.itemView.getContext().getResources()).equals("")){
                itemHolder.carBaseInfoTextView.setVisibility(View.VISIBLE);
                itemHolder.carNameTextView.setVisibility(View.GONE);
                itemHolder.carLicensePlateNumTextView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.carBaseInfoTextView.setVisibility(View.GONE);
                itemHolder.carNameTextView.setVisibility(View.VISIBLE);
                itemHolder.carLicensePlateNumTextView.setVisibility(View.VISIBLE);
            }
        }
        // Copies the adapter-wide event into the holder on each bind; itemHolder.adapter is this
        // adapter.
        itemHolder.connectionEvent = itemHolder.adapter.connectionEvent;
        // Both branches set the selected state so that a recycled row does not keep the connected
        // look of a previous vehicle.
        if (itemHolder.connectionEvent != null && itemHolder.connectionEvent.isConnected(vehicle.getVin())) {
            itemHolder.garageBluetoothState.setSelected(true);
        } else {
            itemHolder.garageBluetoothState.setSelected(false);
        }
    }
}
