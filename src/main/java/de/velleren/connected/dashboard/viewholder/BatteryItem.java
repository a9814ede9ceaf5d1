/*
 * A dashboard entry that holds a voltage and the BatteryState built from it in the constructor;
 * both are final, so they always agree.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.BatteryState;

/**
 * Dashboard entry of type 8: the battery voltage last read from the car and the state it gives.
 */
public class BatteryItem extends DashboardItem {
    public final double voltage;
    public final BatteryState state;

    public BatteryItem(double voltage) {
        super(8);
        this.voltage = voltage;
        this.state = new BatteryState(voltage);
    }
}
