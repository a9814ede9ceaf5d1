/*
 * Shows one refueling row in the fuel book. bindTile formats the refueling's cost and liters with
 * their units and installs a click listener that opens RefuelDetailsActivity for that refueling
 * and vehicle. It shows the top separator when the adapter item just above is also a refueling.
 * Tiles that are not refuelings are ignored.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;

import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.RefuelDetailsActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.triplog.overview.viewholders.BaseTriplogViewHolder;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;

public class FuelbookRefuelingViewHolder extends BaseTriplogViewHolder {

    @BindView(R.id.priceTextView)
    TextView priceTextView;

    @BindView(R.id.literTextView)
    TextView literTextView;

    @BindView(R.id.topSeparator)
    View topSeparator;

    TriplogTileRefuel refuel;
    /**
     * Passed in at construction and sent with every details request as key_vehicle_id.
     */
    String vehicleId;

    public FuelbookRefuelingViewHolder(final TriplogOverviewAdapter adapter, final View view, final String vehicleId) {
        super(adapter, view);
        ButterKnife.bind(this, view);
        this.vehicleId = vehicleId;
    }

    @Override
    public void bindTile(final TriplogTile tile) {
        if (!(tile instanceof TriplogTileRefuel)) {
            return;
        }
        this.refuel = (TriplogTileRefuel) tile;

        priceTextView.setText(StringTools.convertAndFormatWithUnit(refuel.getRefueling().getCost(), Unit.COST));
        literTextView.setText(StringTools.convertAndFormatWithUnit(refuel.getRefueling().getLiters(), Unit.TANK_CAPACITY));

        // The lambda reads the refuel field when clicked, not when bound, so after a rebind a tap
        // opens the newest tile. The item view's context must be an Activity for both casts to
        // succeed.
        itemView.setOnClickListener(view -> {
            ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions(((Activity) itemView.getContext()));

            Intent intent = new Intent(itemView.getContext(), RefuelDetailsActivity.class);
            intent.putExtra("refueling", refuel.getRefueling());
            intent.putExtra("key_vehicle_id", vehicleId);

            // The details screen is started for a result with request code 0, using the slide
            // transition from makeSlideOptions.
            ActivityCompat.startActivityForResult(((Activity) itemView.getContext()), intent, 0,
                    options.toBundle());
        });

        int position = getLayoutPosition();

        // a separator is drawn between two consecutive refuelings
        if (adapter.getItem(position - 1) instanceof TriplogTileRefuel) {
            topSeparator.setVisibility(View.VISIBLE);
        }
    }
}
