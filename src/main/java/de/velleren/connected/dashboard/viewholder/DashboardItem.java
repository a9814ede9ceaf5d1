/*
 * Base dashboard entry: an integer type that decides identity, and a visibility flag set by
 * whichever constructor is used.
 */
package de.velleren.connected.dashboard.viewholder;

public class DashboardItem {
    public int type;
    public boolean visible;

    public DashboardItem(int type) {
        this.visible = true;
        this.type = type;
    }

    // Creates an item that starts out hidden.
    public DashboardItem(int type, Void hidden) {
        this.visible = false;
        this.type = type;
    }

    public void refresh() {
    }

    /**
     * Equality uses only type, and hashCode returns type to match, so same-type items compare
     * equal whatever their visibility.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that == null) {
            return false;
        } else {
            DashboardItem item = (DashboardItem)that;
            return this.type == item.type;
        }
    }

    @Override
    public int hashCode() {
        return this.type;
    }
}
