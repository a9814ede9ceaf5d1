package de.velleren.connected.dashboard.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for dashboard rows: bind2 fills the row for an item, and release lets a row drop its
 * resources.
 */
public abstract class BaseDashboardViewHolder extends RecyclerView.ViewHolder {


    public abstract void bind2(DashboardItem item);

    /**
     * The row's view, the same as itemView.
     */
    protected final View rootView;

    /**
     * True from a bind until the row gives up its input focus.
     */
    private boolean active;

    public BaseDashboardViewHolder(final View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * Fills the row for an item; the adapter calls this for every bind.
     */
    public final void bind(DashboardItem item) {
        bind2(item);
    }

    protected final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * No-op by default; holders that keep subscriptions override it.
     */
    public void release() {
        // nothing
    }
}
