/*
 * Switches the adapter to the filter at a given index and reloads its rows from statusObservable
 * through that filter.
 */
package de.velleren.connected.mycar.overview.commands;

import de.velleren.connected.mycar.overview.HealthOverviewAdapter;
import de.velleren.connected.mycar.overview.MyVehicleActivity;

public class FilterUpdateActivityCommand extends ActivityCommand {

    private int filterPosition;

    public FilterUpdateActivityCommand(int filterPos) {
        this.filterPosition = filterPos;
    }

    @Override
    public final void execute(HealthOverviewAdapter adapter, MyVehicleActivity activity) {
        int newfilter = this.filterPosition;
        // Compares by reference, so choosing the filter already in use does nothing. The index
        // must be valid for adapter.filters, or get throws.
        if (adapter.filters.get(newfilter) != adapter.filter) {
            adapter.filter = adapter.filters.get(newfilter);
            // Rows are cleared before resubscribing, so the new subscription's rows do not mix
            // with the old ones.
            adapter.elements.clear();
            adapter.subscription = adapter.statusObservable.filter(adapter.filter).subscribe(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
