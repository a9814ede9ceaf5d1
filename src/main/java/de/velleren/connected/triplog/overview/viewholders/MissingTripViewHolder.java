/*
 * Shows one gap in the trip log as a list row with the missing distance, and opens the screen for
 * entering that trip when tapped. bindTile stores the tile and sets the text and the connector
 * lines from the row's neighbours in the adapter. onClick later reads the stored tile, so a row
 * must be bound before it can be clicked.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMissing;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;

import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;

public class MissingTripViewHolder extends BaseTriplogViewHolder implements View.OnClickListener {
    @BindView(R.id.additionalLineTop)
    FrameLayout additionalLineTop;
    @BindView(R.id.additionalLineBottom)
    FrameLayout additionalLineBottom;
    @BindView(R.id.distanceTextView)
    TextView distanceTextView;
    private String vehicleId ;
    private TriplogTileMissing missingTile ;

    public MissingTripViewHolder(TriplogOverviewAdapter adapter, View v,String vehicleId) {
        super(adapter, v);
        this.vehicleId = vehicleId;
        ButterKnife.bind(this, v);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void bindTile(TriplogTile tile) {
        missingTile = (TriplogTileMissing) tile;
        String text = itemView.getContext().getString(R.string.triplog_missing_trip_message)
                .replace("{km}", StringTools.convertAndFormat(missingTile.getMileage() / 1000d, Unit.DISTANCE));
        distanceTextView.setText(text);
        // Both connector lines are made visible again on every bind, so a recycled row does not
        // keep the visibility set for an earlier position.
        additionalLineTop.setVisibility(View.VISIBLE);
        additionalLineBottom.setVisibility(View.VISIBLE);
        int position = getLayoutPosition();
        // Lines are adjusted only when another item follows: with 5 items, the row at position 4
        // keeps both lines.
        if (position + 1 < adapter.getItemCount()) {
            // The top line is hidden when the row above is a trip, and the bottom line is hidden
            // when the row below is not a trip.
            if (adapter.getItem(position - 1) instanceof TriplogTileTrip) {
                additionalLineTop.setVisibility(View.GONE);
            }
            if (!(adapter.getItem(position + 1) instanceof TriplogTileTrip)) {
                additionalLineBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions((Activity) itemView.getContext());
        Intent intent = new Intent(itemView.getContext(), TriplogAddMissingTripActivity.class);
        intent.putExtra("startTimestamp", missingTile.getStartTimestamp());
        intent.putExtra("endTimestamp", missingTile.getEndTimestamp());
        intent.putExtra("startMileage", missingTile.getStartMileage());
        intent.putExtra("endMileage", missingTile.getEndMileage());
        intent.putExtra("key_vehicle_id",vehicleId);
        // The item view's context is cast to Activity, so it must be one; the start uses request
        // code 0 and the slide-from-bottom options.
        ActivityCompat.startActivityForResult((Activity) itemView.getContext(), intent, 0, options.toBundle());

    }
}
