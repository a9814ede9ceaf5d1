/*
 * Asks the adapter to rebind the single row at the position given at construction, leaving all
 * other rows untouched.
 */
package de.velleren.connected.mycar.overview.commands;

import de.velleren.connected.mycar.overview.HealthOverviewAdapter;
import de.velleren.connected.mycar.overview.MyVehicleActivity;

public class ItemChangedActivityCommand extends ActivityCommand {

    private final int position;

    public ItemChangedActivityCommand(int togglePosition) {
        this.position = togglePosition;
    }

    @Override
    public final void execute(HealthOverviewAdapter adapter, MyVehicleActivity activity) {
        // The position must lie within the adapter's current item count.
        adapter.notifyItemChanged(this.position);
    }
}
