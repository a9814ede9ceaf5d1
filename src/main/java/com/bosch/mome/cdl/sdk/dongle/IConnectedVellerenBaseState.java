/*
 * Interface for chainable states that handle a key together with a DiagnosticState and record a
 * vehicle status string.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.internal.DiagnosticState;

public interface IConnectedVellerenBaseState {

    public void setNextBaseState(IConnectedVellerenBaseState state);
    public void handleKeyBase(String key, DiagnosticState diagnosticState);
    public void setVehicleStatus(String vehicleStatus);


}
