/*
 * Declares what a sticky-header adapter must offer: creating and binding a header view holder for
 * a tile position, with a flag choosing the header kind, plus item count, view types, tile lookup
 * and the owning activity.
 */
package de.velleren.connected.triplog.overview;

import android.support.v7.widget.RecyclerView;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;

import de.velleren.connected.triplog.overview.viewholders.HeaderViewHolder;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder>{
    HeaderViewHolder onCreateHeaderViewHolder(RecyclerView parent, boolean isHeader);

    void onBindHeaderViewHolder(HeaderViewHolder holder, int position, boolean isHeader);

    int getItemCount();

    int getItemViewType(int position);

    TriplogOverviewActivity getActivity();

    TriplogOverviewActivity getParentActivity();

    TriplogTile getItem(int position);
}
