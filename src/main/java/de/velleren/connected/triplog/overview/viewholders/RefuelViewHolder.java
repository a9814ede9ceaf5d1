/*
 * Shows a single refueling in the trip log with its cost and fuel amount, and opens its detail
 * screen when tapped. bindTile keeps the tile, fills both texts and installs the click handler,
 * which reads the tile and vehicle id only at click time.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;

import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.RefuelDetailsActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;

public class RefuelViewHolder extends BaseTriplogViewHolder {
    @BindView(R.id.priceTextView)
    TextView priceTextView;
    @BindView(R.id.literTextView)
    TextView literTextView;
    TriplogTileRefuel refuelTile;
    String vehicleId;

    public RefuelViewHolder(TriplogOverviewAdapter adapter, View v,String vehicleId) {
        super(adapter, v);
        ButterKnife.bind(this, v);
        this.vehicleId = vehicleId ;
    }

    @Override
    public final void bindTile(TriplogTile tile) {
        refuelTile = (TriplogTileRefuel) tile;
        priceTextView.setText(StringTools.formatWithUnit(refuelTile.getRefueling().getCost(), de.velleren.connected.enums.Unit.COST));
        // Cost is formatted as is with the cost unit, while liters go through the converting
        // formatter for the fuel unit.
        literTextView.setText(StringTools.convertAndFormatWithUnit(refuelTile.getRefueling().getLiters(), de.velleren.connected.enums.Unit.FUEL));
        // Each bind replaces the previous listener, and since it reads the refuelTile field, a
        // recycled row opens the tile bound last.
        itemView.setOnClickListener(view -> {
            ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions((Activity) itemView.getContext());
            Intent intent = new Intent(itemView.getContext(), RefuelDetailsActivity.class);
            intent.putExtra("refueling", refuelTile.getRefueling());
            intent.putExtra("key_vehicle_id",vehicleId);
            // The context must be an Activity; the refueling object travels as an extra with the
            // vehicle id, under request code 0.
            ActivityCompat.startActivityForResult((Activity) itemView.getContext(), intent, 0, options.toBundle());
        });
    }
}
