/*
 * Updates two views on the hosting activity from a flag fixed at construction. The adapter
 * argument is not used.
 */
package de.velleren.connected.mycar.overview.commands;

import android.view.View;

import de.velleren.connected.mycar.overview.HealthOverviewAdapter;
import de.velleren.connected.mycar.overview.MyVehicleActivity;

public class UpdatePromptActivityCommand extends ActivityCommand {

    /**
     * Decides only whether addServiceView is shown or gone.
     */
    private boolean visible;

    public UpdatePromptActivityCommand(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final void execute(HealthOverviewAdapter adapter, MyVehicleActivity activity) {
        boolean show = this.visible;
        // The add view is always made visible. Only the service prompt follows the flag.
        activity.carHealthAddView.setVisibility(View.VISIBLE);
        activity.addServiceView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
