/*
 * Shows or hides the activity's add view according to the flag given at construction. When hiding,
 * it first scrolls the activity's list to the last no-errors row, reading activity.adapter rather
 * than the adapter argument.
 */
package de.velleren.connected.mycar.overview.commands;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.velleren.connected.mycar.overview.HealthOverviewAdapter;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.mycar.overview.elements.NoErrorsElement;

public class CalendarChangeActivityCommand extends ActivityCommand {

    private final boolean visible;

    public CalendarChangeActivityCommand(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final void execute(HealthOverviewAdapter adapter, MyVehicleActivity activity) {
        // Scrolling happens only when hiding, and only if the activity already has an adapter.
        if (!this.visible && activity.adapter != null) {
            HealthOverviewAdapter overviewAdapter = activity.adapter;
            // search backwards for the no-errors row; index 0 means none was found
            int position = overviewAdapter.elements.size() - 1;
            while (true) {
                // Index 0 is never tested, so a no-errors row at position 0 counts as not found.
                // An empty list starts at -1 and lands in the else branch as 0. With five rows and
                // the row at 3, the search checks 4, then stops at 3.
                if (position > 0) {
                    if (overviewAdapter.elements.get(position) instanceof NoErrorsElement) {
                        break;
                    }
                    position--;
                } else {
                    position = 0;
                    break;
                }
            }
            if (position > 0) {
                RecyclerView recyclerView = activity.myCarRecyclerview;
                recyclerView.smoothScrollToPosition(position);
            }
        }
        // The visibility change runs in both cases, after any scroll has been requested.
        activity.carHealthAddView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
