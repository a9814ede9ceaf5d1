/*
 * Base for one-shot actions that run against the health list adapter and its hosting activity
 * through execute.
 */
package de.velleren.connected.mycar.overview.commands;

import de.velleren.connected.mycar.overview.HealthOverviewAdapter;
import de.velleren.connected.mycar.overview.MyVehicleActivity;

public abstract class ActivityCommand {
    public abstract void execute(HealthOverviewAdapter adapter, MyVehicleActivity activity);
}
