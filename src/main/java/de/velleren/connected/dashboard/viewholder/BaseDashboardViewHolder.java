package de.velleren.connected.dashboard.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for dashboard rows: bind2 fills the row for an item, and release lets a row drop its
 * resources.
 */
public abstract class BaseDashboardViewHolder extends RecyclerView.ViewHolder {


    public abstract void bind2(DashboardItem item);

    public BaseDashboardViewHolder(final View itemView) {
        super(itemView);
    }

    /**
     * No-op by default; holders that keep subscriptions override it.
     */
    public void release() {
        // nothing
    }
}
