/*
 * Shared base for the trip log list's row holders: each keeps the adapter that created it and must
 * fill its own views from one tile in bindTile.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;

import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;

public abstract class BaseTriplogViewHolder extends RecyclerView.ViewHolder {

    public final TriplogOverviewAdapter adapter;

    public BaseTriplogViewHolder(TriplogOverviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Called for every bind of a recycled row, so implementations must reset any view state a
     * previous tile left behind.
     */
    public abstract void bindTile(TriplogTile tile);
}
