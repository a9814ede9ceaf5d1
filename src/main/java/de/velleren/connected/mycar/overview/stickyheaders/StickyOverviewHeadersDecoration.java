/*
 * Gives a list headers that take no adapter positions of their own. getItemOffsets reserves the
 * header's height above the first row of each id. onDrawOver then paints the headers into that
 * space and over the top row. A header holder is created, bound with the first position met for
 * its id, measured and laid out once. It is then cached by id in headers, and both passes read
 * from that cache. The list must be laid out with its width known before the first header is
 * measured.
 */
package de.velleren.connected.mycar.overview.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the adapter's headers above the rows of a vertical list: the first row of each header id
 * gets room for its header above it, and the header of the topmost row sticks to the top of the
 * list until the next header pushes it away.
 */
public class StickyOverviewHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyOverviewAdapter adapter;
    /**
     * Keyed by header id, so each group's header is created and measured only once and its height
     * stays the same between passes.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> headers = new LongSparseArray<>();

    public StickyOverviewHeadersDecoration(StickyOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstUnderHeader(position)) {
            outRect.top = getHeader(parent, position).itemView.getHeight();
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Real ids are never negative because hasHeader filters those out, so -1 never matches the
        // first header met.
        long previousHeaderId = -1;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (headerId == previousHeaderId) {
                continue;
            }
            previousHeaderId = headerId;
            View header = getHeader(parent, position).itemView;
            int top;
            // Only the topmost visible child's header can stick, because that is the group whose
            // first row may have scrolled out of view.
            if (i == 0) {
                // The header of the topmost row sticks to the top; the next group's header pushes
                // it up as it comes near.
                top = Math.max(0, (int) child.getY() - header.getHeight());
                int nextGroupTop = nextHeaderTop(parent, i, headerId);
                if (nextGroupTop >= 0) {
                    // Example: header height 40, topmost row at y -100 and the next group's first
                    // row at y 60. The sticky top is first max(0, -140) = 0. The next header is
                    // drawn at 60 - 40 = 20, so top becomes min(0, 60 - 80) = -20, and the sticky
                    // header's bottom meets it at 20.
                    top = Math.min(top, nextGroupTop - 2 * header.getHeight());
                }
            } else if (isFirstUnderHeader(position)) {
                // Other headers sit directly in the gap that getItemOffsets reserved above their
                // first row.
                top = (int) child.getY() - header.getHeight();
            } else {
                continue;
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Returns the y of the first later visible child with a different non-negative header id, or
     * -1 when none is visible.
     */
    private int nextHeaderTop(RecyclerView parent, int fromChild, long headerId) {
        for (int j = fromChild + 1; j < parent.getChildCount(); j++) {
            View next = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(next);
            if (position != RecyclerView.NO_POSITION && hasHeader(position) && adapter.getHeaderId(position) != headerId) {
                return (int) next.getY();
            }
        }
        return -1;
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstUnderHeader(int position) {
        // Position 0 is always first. Any other row is first when the row above has a different
        // id, including a row that follows rows without a header.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // A header view created without layout parameters gets full width and content height,
            // so measuring it has something to work with.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is fixed to the list's inner width, the height is left free, and the
            // header is laid out at (0, 0). Its draw position comes only from the canvas
            // translation in onDrawOver.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(headerId, holder);
        }
        return holder;
    }
}
