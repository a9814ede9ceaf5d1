/*
 * Mutable holder for two boolean change flags on the dongle vehicle configuration. One marks a
 * configuration waiting for user action and the other marks vehicle data changes. Both stay false
 * until a setter changes them.
 */
package com.bosch.mome.cdl.sdk.dongle.configuration;

/**
 * Container for change events on dongle vehicle configuration
 */
public class VehicleConfigurationChange {
    private boolean configurationWaitForUserAction;
    private boolean vehicleDataChanges;
    
    public boolean isConfigurationWaitForUserAction() {
        return configurationWaitForUserAction;
    }
    
    public void setConfigurationWaitForUserAction(final boolean configurationWaitForUserAction) {
        this.configurationWaitForUserAction = configurationWaitForUserAction;
    }
    
    public void setIsVehicleDataChanges(final boolean isVehicleDataChanges) {
        this.vehicleDataChanges = isVehicleDataChanges;
    }
    
    public boolean isVehicleDataChanges() {
        return vehicleDataChanges;
    }
}
