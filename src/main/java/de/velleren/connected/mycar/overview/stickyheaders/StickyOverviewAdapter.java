/*
 * Implemented by the adapter that StickyOverviewHeadersDecoration reads: a header id for each
 * position, one header holder created and bound for each id, and the row count.
 */
package de.velleren.connected.mycar.overview.stickyheaders;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose rows are grouped under headers: rows with the same header id share one header,
 * and a negative id means the row has none.
 */
public interface StickyOverviewAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(RecyclerView parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
