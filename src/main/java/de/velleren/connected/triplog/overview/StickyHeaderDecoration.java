/*
 * Draws one pinned header over the trip log list, either for month tiles (view type 2) or for day
 * tiles (view type 3). onDrawOver picks the nearest such tile above the top row and gets its
 * header from getHeaderView, which builds it through the adapter, measures it and caches it by
 * position. It then shifts the header up as the next header arrives, paints it and records its
 * bounds. findHeaderPositionAt hit-tests those bounds, and toggleExpansion expands or collapses
 * the tile at stickyPosition.
 */
package de.velleren.connected.triplog.overview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;

import de.velleren.connected.R;
import de.velleren.connected.triplog.overview.viewholders.HeaderViewHolder;

import java.util.List;

/**
 * Draws a sticky header at the top of the {@link RecyclerView} as it is
 * scrolled based on the views provided by an {@link StickyRecyclerHeadersAdapter}.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final TriplogOverviewAdapter adapter;

    /**
     * Month mode uses type-2 tiles and bottomInset; day mode uses type-3 tiles and topInset, and
     * never draws the header above that inset.
     */
    private final boolean isHeader;
    private final int topInset;
    private final int bottomInset;
    private final boolean enabled = true;

    /**
     * viewCache is keyed by adapter position and cleared when the item count changes, as an
     * expanded or collapsed tile shifts the positions. headerRects is keyed by header position and
     * rebuilt on every draw.
     */
    private final LongSparseArray<View> viewCache = new LongSparseArray<>();
    private final SparseArray<Rect> headerRects = new SparseArray<>();
    /**
     * -1 matches no real count, so the first lookup always resets the cache.
     */
    private int cachedItemCount = -1;
    /**
     * Rewritten by every getHeaderView call; toggleExpansion acts on whatever position the last
     * draw settled on.
     */
    private int stickyPosition;

    public StickyHeaderDecoration(TriplogOverviewAdapter adapter) {
        this(adapter, true);
    }

    /**
     * @param isMonthHeader set true if You want the month header to be sticky
     */
    public StickyHeaderDecoration(TriplogOverviewAdapter adapter, boolean isMonthHeader) {
        this.adapter = adapter;
        this.isHeader = isMonthHeader;
        if (isMonthHeader){
            topInset = 0;
            bottomInset = adapter.getActivity().getResources().getDimensionPixelSize(R.dimen.velleren_5BU);
        } else{
            bottomInset = 0;
            topInset = adapter.getActivity().getResources().getDimensionPixelSize(R.dimen.velleren_5BU);
        }
    }


    // Item type 2 is a month tile, 3 a day tile
    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Cleared first so a frame that draws no header leaves nothing for findHeaderPositionAt to
        // hit.
        headerRects.clear();

        // Don't attempt to retrieve anything if recyclerview is empty
        if (parent.getChildCount() <= 0 || adapter.getItemCount() <= 0) return;

        // Otherwise get topmost view in recycler
        View topChild = parent.getChildAt(0);
        int topChildPosition = parent.getChildAdapterPosition(topChild);

        // Retrieve the associated header, inflate and layout if necessary
        // topChild will give month header if is top child in recyclerView
        View topHeader = getHeaderView(parent, topChildPosition, isHeader ? 2 : 3);
        // Month mode: when the top child sits just below the edge, within bottomInset (say top 5
        // with a 20 px inset at position 10), searching from 9 keeps the previous month's header
        // until a month tile at 10 reaches the top.
        if (topChildPosition > 1 && isHeader && topChild.getTop() <= (topChildPosition > 1 ? bottomInset : 0) && topChild.getTop() > 0){
            topHeader = getHeaderView(parent, topChildPosition - 1, isHeader ? 2 : 3);
        }

        // Day mode: the first later child reaching above topInset decides the header instead of
        // the top child.
        if(!isHeader){
            for (int i = 1; i < parent.getChildCount(); i++) {
                View loopChild = parent.getChildAt(i);
                if (loopChild == null) {
                    break;
                }
                if (loopChild.getTop() >= topInset) continue;
                topHeader = getHeaderView(parent, parent.getChildAdapterPosition(loopChild), isHeader ? 2 : 3);
                break;
            }
        }

        // Draw the header view
        if (topHeader != null) {
            // Default translation
            int tx = Math.max(topChild.getLeft() - topHeader.getWidth(), 0);
            // dx is an adapter position, the sticky tile found from the top child, and serves as
            // the hit-test key.
            int dx = findPositionOfType(topChildPosition, isHeader ? 2 : 3);
            // Push threshold: header height 100, bottomInset 20, topInset 0 and dx 5 give ty = 80
            // and res = 20.
            int ty = topHeader.getHeight() - (dx > 1 ? bottomInset : 0) + topInset;
            int res = dx > 1 ? bottomInset : 0;
            int dy = 0;
            // Find where this header should be transitioned if not top child
            for (int i = 0; i < parent.getChildCount(); i++) {
                View loopChild = parent.getChildAt(i);
                int adapterPos = parent.getChildAdapterPosition(loopChild);
                if (adapterPos < 0) {
                    break;
                }
                int type = adapter.getItemViewType(adapterPos);
                // Shadows the field and marks the rows that can push the header: month tiles in
                // month mode, month or day tiles in day mode.
                boolean isHeader = false;
                if(this.isHeader){
                    isHeader = type == 2;
                } else{
                    isHeader = (type == 2 || type == 3);
                }

                // Only the first child at or below the top (below topInset for day tiles in day
                // mode) is checked; the loop stops there either way.
                if (loopChild.getTop() >= (this.isHeader || type != 3 ? 0 : topInset)) {
                    // From the example, a month tile at top 50 gives dy = 50 - 80 - 20 = -50, and
                    // one at top 90 gives dy = -20.
                    if (isHeader && loopChild.getTop() <= ty) {
                        dy = loopChild.getTop() - ty - res;
                    } else if (isHeader && loopChild.getTop() <= ty + res) {
                        dy = -res;
                    }
                    break;
                }
            }

            // Draw and record header
            ty = Math.max(topChild.getTop(), topInset) + dy;
            c.save();
            c.translate(tx, ty);

            topHeader.draw(c);
            c.restore();
            // At most one rect exists per frame, keyed by the sticky tile position.
            headerRects.put(dx, new Rect(tx, ty, tx + topHeader.getWidth(), ty + topHeader.getHeight()));
        }
    }

    public final int findHeaderPositionAt(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            Rect headerRect = headerRects.get(headerRects.keyAt(i));
            if (headerRect.contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Acts on stickyPosition, not on the tapped rect's key. A collapsed day's trips or a collapsed
     * month's days are inserted into adapter.tiles at the index the tile reports. An expanded
     * tile's rows go through removeTiles, and the tile is then force-closed.
     */
    public final void toggleExpansion() {
        if (this.adapter instanceof TriplogOverviewAdapter) {
            TriplogTile tile = adapter.getItem(stickyPosition);

            if (tile instanceof TriplogTileDay) {
                TriplogTileDay tileDay = (TriplogTileDay) adapter.getItem(stickyPosition);
                if(!tileDay.isExpanded()){
                    TriplogOverviewAdapter triplogOverviewAdapter = adapter;
                    List<TriplogTile> trips = tileDay.getTrips();
                    int positionInAdapter = tileDay.getPositionInAdapter();
                    triplogOverviewAdapter.tiles.addAll(positionInAdapter, trips);
                    triplogOverviewAdapter.notifyDataSetChanged();
                    tileDay.setExpanded(true);
                } else{
                    Object[] objects = {tileDay.getSize(), tileDay.getPositionInAdapter(), adapter.getItemCount()};
                    adapter.removeTiles(tileDay.getSize(), tileDay.getPositionInAdapter());
                    tileDay.forceClose();
                }
            } else {
                // Anything that is not a day tile is cast to a month tile, so stickyPosition must
                // hold one of the two kinds.
                TriplogTileMonth tileMonth = (TriplogTileMonth) adapter.getItem(stickyPosition);
                if(!tileMonth.isExpanded()){
                    TriplogOverviewAdapter triplogOverviewAdapter = adapter;
                    List<TriplogTile> days = tileMonth.getDays();
                    int positionInAdapter = tileMonth.getPositionInAdapter();
                    triplogOverviewAdapter.tiles.addAll(positionInAdapter, days);
                    triplogOverviewAdapter.notifyDataSetChanged();
                    tileMonth.setExpanded(true);

                } else{
                    adapter.removeTiles(tileMonth.getSize(), tileMonth.getPositionInAdapter());
                    tileMonth.forceClose();
                }
            }
            adapter.notifyDataSetChanged();
            adapter.recyclerView.smoothScrollToPosition(stickyPosition);

        }
    }

    /**
     * Returns the header view for the nearest tile of the given type at or before position, or
     * null when no header should be drawn.
     */
    private View getHeaderView(RecyclerView parent, int position, int type) {
        if (adapter.getItemCount() != cachedItemCount) {
            viewCache.clear();
            cachedItemCount = adapter.getItemCount();
        }
        int candidatePosition = findPositionOfType(position, type);
        // Also set for a freshly built view, so the selected state is refreshed only for a new
        // sticky tile or a new view.
        boolean isStickyTypeChanged = candidatePosition != stickyPosition;
        stickyPosition = candidatePosition;

        // Position 0, the last item and -1 get no header. In day mode the day must also follow the
        // nearest month tile: with months at 3 and 7 and a day at 4, a lookup from 8 finds day 4
        // before month 7, so the result is null.
        if ((stickyPosition < adapter.getItemCount() - 1) && stickyPosition > 0
                && (this.isHeader || stickyPosition > findPositionOfType(position, 2))) {
            View headerView = stickyPosition >= 0 ? viewCache.get(stickyPosition) : null;

            if (headerView == null) {
                HeaderViewHolder holder = adapter.onCreateHeaderViewHolder(parent, this.isHeader);
                adapter.onBindHeaderViewHolder(holder, stickyPosition, this.isHeader);
                headerView = holder.itemView;

                // Ensure height and width are set
                if (headerView.getLayoutParams() == null) {
                    headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Measured as a child would be (parent width exactly, unbounded height, less
                // padding) and laid out at the origin, because onDrawOver places it by translating
                // the canvas.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
                headerView.measure(childWidthSpec, childHeightSpec);
                headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

                viewCache.put(stickyPosition, headerView);
                isStickyTypeChanged = true;
            }

            if(isStickyTypeChanged){
                headerView.setSelected(adapter.getItem(stickyPosition).isExpanded());
            }
            return headerView;
        }

        return null;
    }

    /**
     * Walks backward from fromPosition, clamped to the last index; returns -1 when no tile matches
     * or fromPosition is negative.
     */
    private int findPositionOfType(int fromPosition, int tileType) {
        for (int i = Math.min(fromPosition, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == tileType) {
                return i;
            }
        }
        return -1;
    }
}
