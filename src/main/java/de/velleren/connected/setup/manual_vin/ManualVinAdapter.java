/*
 * Shows garage vehicles in a RecyclerView so the user can pick the one to connect by its VIN. The
 * adapter keeps the vehicle list and passes the three providers and the doIdent flag to each row's
 * bind. Clicking a row sets up manual VIN, the vehicle connection and restartDiax for that
 * vehicle's VIN. It then opens VehicleDetectionActivity as a fresh task when doIdent is true, or
 * finishes the hosting activity otherwise. refreshVehicles swaps in a new list and redraws every
 * row.
 */
package de.velleren.connected.setup.manual_vin;

import android.app.Activity;
import android.content.Context;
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

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.velleren.connected.R;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.utils.CircularBitmap;
import de.velleren.connected.utils.TextTools;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.ArrayList;

public class ManualVinAdapter extends RecyclerView.Adapter {

    private final ManualVinStatusProvider statusProvider;
    private final LiveDongleProvider liveDongleProvider;
    private final DrivingProvider drivingProvider;
    /**
     * Decides what a row click does after the three provider calls: true opens vehicle detection,
     * false closes the hosting activity.
     */
    private final boolean doIdent;

    private boolean selectionEnabled = false;

    /**
     * This is a raw list, and onBindViewHolder casts each element to GarageVehicle. It starts
     * empty, so the list shows no rows until refreshVehicles is called.
     */
    ArrayList vehicles;

    public ManualVinAdapter(ManualVinStatusProvider statusProvider, LiveDongleProvider liveDongleProvider, DrivingProvider drivingProvider, boolean doIdent) {
        this.statusProvider = statusProvider;
        this.liveDongleProvider = liveDongleProvider;
        this.drivingProvider = drivingProvider;
        this.doIdent = doIdent;
        vehicles = new ArrayList<>();

    }

    /**
     * Shows the given vehicles instead of the current ones.
     */
    public void refreshVehicles(ArrayList<GarageVehicle> vehicles) {
        // The caller's list object is kept as is. A null here would make getItemCount throw on the
        // next layout.
        this.vehicles = vehicles;
        // The whole data set is redrawn because the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three branches inflate the same list_item_garage layout. Type 0 gets a
        // VehicleViewHolder and any other type gets a MessageViewHolder, which onBindViewHolder
        // leaves unfilled. getItemViewType returns 0 for every position.
        View v;
        switch (viewType) {
            case 0 :
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_garage, parent, false);
                return new VehicleViewHolder(v);

            case 1 :
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_garage, parent, false);
                return new MessageViewHolder(v);

            default :
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_garage, parent, false);
                return new MessageViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only vehicle rows are filled; a MessageViewHolder is left as inflated.
        if (holder instanceof VehicleViewHolder) {
            final VehicleViewHolder vehicleViewHolder = (VehicleViewHolder) holder;
            final GarageVehicle vehicle = (GarageVehicle) vehicles.get(position);
            vehicleViewHolder.bind(vehicle, statusProvider, liveDongleProvider, drivingProvider, doIdent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor and cleared again by
     * the matching ViewBinder.
     */
    public static class VehicleViewHolder extends ViewHolder {

        @BindView(R.id.garageItemPicture) public ImageView carImage;
        @BindView(R.id.garageBluetoothImage) public ImageView carConnectivityView;

        @BindView(R.id.dropDownItemCarName) public TextView carNameTextView;
        @BindView(R.id.dropDownItemCarBaseInfo) public TextView carBaseInfoTextView;
        @BindView(R.id.dropDownItemLicensePlateNumber) public TextView carLicensePlateNumberTextView;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final GarageVehicle vehicle, final ManualVinStatusProvider statusProvider, final LiveDongleProvider liveDongleProvider, final DrivingProvider drivingProvider, final boolean doIdent) {
            // The cast requires the row's views to live in an Activity; any other context throws
            // ClassCastException here.
            final Context context = (Activity) carNameTextView.getContext();

            // The thumbnail is loaded only when the vehicle has a connected vehicle; otherwise
            // carImage is left unchanged.
            if (vehicle.getConnectedVehicle() != null) {
                RequestCreator rc = Picasso.with(context).load(vehicle.getConnectedVehicle().getThumbnailUrl());
                // Width and height both come from garage_item_size, so the image is scaled to a
                // square, center-cropped and drawn through CircularBitmap. profil_default shows
                // while loading and if loading fails.
                int width = (int) context.getResources().getDimension(R.dimen.garage_item_size);
                int height = (int) context.getResources().getDimension(R.dimen.garage_item_size);
                rc.resize(width, height);
                RequestCreator picassoBuilder = rc.centerCrop();
                picassoBuilder.placeholder(R.drawable.profil_default);
                picassoBuilder.error(R.drawable.profil_default)
                        .transform(new CircularBitmap(vehicle.getConnectedVehicle()))
                        .into(carImage, null);
            }
            carNameTextView.setText(TextTools.buildVehicleNameText(vehicle, context.getResources()));
            carBaseInfoTextView.setText(TextTools.buildBaseCarInfoText(vehicle, context.getResources()));
            carLicensePlateNumberTextView.setText(TextTools.buildRegistrationText(vehicle, context.getResources()));
            // Visibility follows the registration and name texts. With both empty, only base info
            // shows. With an empty registration and a name such as "Golf", the plate is hidden and
            // base info shows only if its text is non-empty. With a registration but no name, base
            // info and plate show. With both set, name and plate show and base info is hidden.
            if (TextTools.buildRegistrationText(vehicle, context.getResources()).equals("")) {
                if (TextTools.buildVehicleNameText(vehicle, context.getResources()).equals("")) {
                    carBaseInfoTextView.setVisibility(View.VISIBLE);
                    carNameTextView.setVisibility(View.GONE);
                    carLicensePlateNumberTextView.setVisibility(View.GONE);
                } else {
                    // Checks the text already set on the view instead of calling buildBaseCarInfoText a
                    // second time.
                    if (carBaseInfoTextView.getText().toString().equals("")) {
                        carBaseInfoTextView.setVisibility(View.GONE);
                    } else {
                        carBaseInfoTextView.setVisibility(View.VISIBLE);
                    }
                    carLicensePlateNumberTextView.setVisibility(View.GONE);
                }
            } else {

                if (TextTools.buildVehicleNameText(vehicle, context.getResources()).equals("")) {
                    carBaseInfoTextView.setVisibility(View.VISIBLE);
                    carNameTextView.setVisibility(View.GONE);
                    carLicensePlateNumberTextView.setVisibility(View.VISIBLE);
                } else {
                    carBaseInfoTextView.setVisibility(View.GONE);
                    carNameTextView.setVisibility(View.VISIBLE);
                    carLicensePlateNumberTextView.setVisibility(View.VISIBLE);
                }
            }

            // The connectivity icon is reset to unselected on every bind, so a recycled row never
            // keeps an earlier state.
            carConnectivityView.setSelected(false);
            // The listener is replaced on each bind so that a recycled row acts on the vehicle it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These are the same three provider calls, with the same VIN and in the same
                    // order, that ManualVinEntryActivity makes after the user enters a VIN.
                    statusProvider.setupManualVin(vehicle.getVin());
                    liveDongleProvider.setupVehicleConnection( false, vehicle.getVin());
                    drivingProvider.restartDiax(vehicle.getVin());
                    if(doIdent) {
                        // This builds the slide transition from the row's context, which must be
                        // an Activity for these casts to succeed.
                        ActivityOptionsCompat cmpCompat = TransitionAnimation.makeSlideOptions((Activity) itemView.getContext());
                        Intent intent = new Intent(itemView.getContext(), VehicleDetectionActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // vehicle detection does not return to this list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ActivityCompat.startActivity((Activity) itemView.getContext(), intent, cmpCompat.toBundle());
                    } else {
                        ((Activity) itemView.getContext()).finish();
                    }
                }
            });
        }
    }

    /**
     * Used as a row holder with no bound views.
     */
    public static class MessageViewHolder extends ViewHolder {

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Common base for both row holders, so onCreateViewHolder can return either one.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
