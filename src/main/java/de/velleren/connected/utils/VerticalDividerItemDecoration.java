/*
 * Adds blank space before selected RecyclerView rows so a divider gap appears between them. The
 * size comes either from the fixed value given to the float constructor or from the intrinsic size
 * of the theme's listDivider drawable, read in the Context constructor. getItemOffsets applies it
 * as a top offset in vertical lists and as a left offset in horizontal ones.
 */
package de.velleren.connected.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private boolean       skipFirst   = false;
    private boolean       skipLast    = false;
    private int           dividerSize = 0;
    private Drawable      divider     = null;

    private VerticalDividerItemDecoration() {
        divider = null;
    }

    public VerticalDividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the theme's listDivider attribute. The drawable may be null, and then, with
        // dividerSize still 0, no offsets are set.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.listDivider });
        divider = a.getDrawable(0);
        a.recycle();
    }

    private VerticalDividerItemDecoration(byte b) {
        this();
        skipFirst = false;
        skipLast  = false;
    }

    /**
     * The float is truncated, so 2.7f gives a 2-pixel offset. A positive size takes precedence
     * over any drawable.
     */
    public VerticalDividerItemDecoration(float height) {
        this((byte) 0);
        dividerSize = (int) height;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null && dividerSize == 0) {
            return;
        }

        // NO_POSITION (-1) fails the check below, so views being removed get no offset.
        int itemPosition = parent.getChildAdapterPosition(view);

        // Only items after the second one whose view type is 2 get an offset.
        if (itemPosition > 0 && itemPosition != 1 && parent.getAdapter().getItemViewType(itemPosition) == 2) {
            if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
                throw new IllegalStateException("VerticalDividerItemDecoration can only be used with a LinearLayoutManager.");
            }

            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                outRect.top = dividerSize > 0 ? dividerSize : divider.getIntrinsicHeight();
            } else {
                outRect.left = dividerSize > 0 ? dividerSize : divider.getIntrinsicWidth();
            }
        }
    }
}
