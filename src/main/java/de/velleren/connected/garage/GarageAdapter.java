/*
 * Lists the vehicles of one Garage as rows with a round picture, a name, base info, a license
 * plate and a connection marker, and opens VehicleDetailsActivity for the car that is tapped.
 * setGarage and setConnectionState replace the shared state and redraw every row, and
 * onBindViewHolder reads both for each position. The vehicle list is never null after the
 * constructor or setGarage, so getItemCount and onBindViewHolder read it without checks. Which
 * text views show depends on whether the name and registration texts are empty.
 */
package de.velleren.connected.garage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.velleren.connected.R;
import de.velleren.connected.utils.CircularBitmap;
import de.velleren.connected.utils.TextTools;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.ArrayList;

/**
 * Adapter for displaying cars in Garage screen. It is using RecyclerView for saving resources.
 */
public class GarageAdapter extends RecyclerView.Adapter {

    //Garage whose vehicles are displayed in Garage screen.
    Garage garage = new Garage();
    /**
     * The last connection event. While it is null, no car shows the marker.
     */
    VehicleConnectionEvent connectionEvent;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.garageItemPicture)
        public ImageView carImage;

        @BindView(R.id.garageBluetoothImage)
        public ImageView carConnectivityView;

        @BindView(R.id.dropDownItemCarName)
        public TextView carNameTextView;

        @BindView(R.id.dropDownItemCarBaseInfo)
        public TextView carBaseInfoTextView;

        @BindView(R.id.dropDownItemLicensePlateNumber)
        public TextView carLicensePlateNumberTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public GarageAdapter() {
        // Starts with an empty list, so getItemCount returns 0 before any garage is set.
        garage.setVehicles(new ArrayList<GarageVehicle>());
    }

    /**
     * Shows the vehicles of the given garage. A garage without a vehicle list shows none.
     */
    public final void setGarage(Garage garage) {
        // garage must not be null, since getVehicles is called on it right away. The adapter keeps
        // the given object itself, not a copy.
        this.garage = garage;
        if (this.garage.getVehicles() == null) {
            this.garage.setVehicles(new ArrayList<GarageVehicle>());
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the car of the event's VIN as connected and every other car as not connected.
     */
    public final void setConnectionState(VehicleConnectionEvent connectionEvent) {
        this.connectionEvent = connectionEvent;
        notifyDataSetChanged();
    }

    /**
     * Here we fill item in ViewHolder with data of the vehicle at the given position and load its image.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final GarageVehicle vehicle = garage.getVehicles().get(i);
        // The text view's context must be an Activity, or this cast throws ClassCastException. It
        // serves the resources, Picasso and the click handler.
        final Activity context = (Activity) viewHolder.carNameTextView.getContext();
        // An image is loaded only when a connected vehicle exists. Otherwise any pending load is
        // cancelled and carImage is cleared, as the layout leaves it.
        if (vehicle.getConnectedVehicle() != null) {
            RequestCreator creator = Picasso.with(context).load(vehicle.getConnectedVehicle().getThumbnailUrl());
            // Both sides use the garage_item_size dimension truncated to whole pixels, so the
            // image is square before centerCrop.
            creator.resize((int) context.getResources().getDimension(R.dimen.garage_item_size), (int) context.getResources
                    ().getDimension(R.dimen.garage_item_size));
            RequestCreator request = creator.centerCrop();
            // profil_default is used both as placeholder and as error image.
            request.placeholder(R.drawable.profil_default);
            // CircularBitmap receives the connected vehicle and transforms the loaded bitmap. The
            // null callback means there is no notice on success or failure.
            request.error(R.drawable.profil_default)
                    .transform(new CircularBitmap(vehicle.getConnectedVehicle()))
                    .into(viewHolder.carImage, null);
        } else {
            // A recycled holder may still have a load running for an earlier vehicle. Cancelling
            // stops that image from landing on this row.
            Picasso.with(context).cancelRequest(viewHolder.carImage);
            viewHolder.carImage.setImageDrawable(null);
        }

        viewHolder.carNameTextView.setText(TextTools.buildVehicleNameText(vehicle, context.getResources()));
        viewHolder.carBaseInfoTextView.setText(TextTools.buildBaseCarInfoText(vehicle, context.getResources()));

        viewHolder.carLicensePlateNumberTextView.setText(TextTools.buildRegistrationText(vehicle, context.getResources()));

        // Example: with no registration and no name, only base info shows. With no registration
        // but a name, the name shows, plus base info if it has text. With a registration but no
        // name, base info and plate show. With both, name and plate show and base info is hidden.
        if (TextTools.buildRegistrationText(vehicle, context.getResources()).equals("")) {
            if (TextTools.buildVehicleNameText(vehicle, context.getResources()).equals("")) {
                viewHolder.carBaseInfoTextView.setVisibility(View.VISIBLE);
                viewHolder.carNameTextView.setVisibility(View.GONE);
                viewHolder.carLicensePlateNumberTextView.setVisibility(View.GONE);
            } else {
                // Reads back the text just set from buildBaseCarInfoText.
                if (viewHolder.carBaseInfoTextView.getText().toString().equals("")) {
                    viewHolder.carBaseInfoTextView.setVisibility(View.GONE);
                } else {
                    viewHolder.carBaseInfoTextView.setVisibility(View.VISIBLE);
                }
                viewHolder.carNameTextView.setVisibility(View.VISIBLE);
                viewHolder.carLicensePlateNumberTextView.setVisibility(View.GONE);
            }
        } else {
            if (TextTools.buildVehicleNameText(vehicle, context.getResources()).equals("")) {
                viewHolder.carBaseInfoTextView.setVisibility(View.VISIBLE);
                viewHolder.carNameTextView.setVisibility(View.GONE);
                viewHolder.carLicensePlateNumberTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.carBaseInfoTextView.setVisibility(View.GONE);
                viewHolder.carNameTextView.setVisibility(View.VISIBLE);
                viewHolder.carLicensePlateNumberTextView.setVisibility(View.VISIBLE);
            }
        }



        // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
        if(connectionEvent!= null && connectionEvent.isConnected(vehicle.getVin())){
            viewHolder.carConnectivityView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.carConnectivityView.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind and replaces the one for the holder's previous
        // vehicle, so a tap opens the car the row shows now.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions(context);
                Intent intent = new Intent(context, VehicleDetailsActivity.class);
                // The detail screen receives only the vehicle id, under key_vehicle_id.
                intent.putExtra("key_vehicle_id", vehicle.getVehicleId());
                ActivityCompat.startActivity(context, intent,
                        options.toBundle());
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Every row uses list_item_garage, and the view type i is ignored.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_garage, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return garage.getVehicles().size();
    }

}
