/*
 * Callback that receives a vehicle status string along with an IManageConnectionInsideState.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.dongle.connectionstate.IManageConnectionInsideState;

public interface IConnectionStatusCallback {

    void currentConnectionStatus(String vehicleStatus, IManageConnectionInsideState state);

}
