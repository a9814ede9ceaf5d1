/*
 * Every item view the list attaches gets the one shared click listener. At click time it looks up
 * the view's adapter position and passes it to the listener field, if one is set. Because
 * positions are read per click, items moved or inserted after they were attached still report
 * their current position.
 */
package de.velleren.connected.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item clicks for a RecyclerView: every attached item view gets a click listener that reports
 * its adapter position to {@link #onItemClickListener}.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener onItemClickListener;

    private final RecyclerView recyclerView;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored, and NO_POSITION, which an item being
            // removed can report, is skipped.
            if (onItemClickListener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport from(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }
}
