/*
 * Handles service responses while the dongle connection is being managed. Each key first goes to
 * the current sub-state, which may replace itself through ConnectionResolver. On termination the
 * manual VIN status can be reset, and while a sub-state reports an established connection the key
 * is passed to the next base state. Every key is then checked for a VIN, which is published to
 * DongleManager and used to set up the vehicle connection when the dongle disagrees with the
 * sub-state.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.IConnectedVellerenBaseState;
import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;
import com.bosch.mome.cdl.sdk.dongle.VinReader;
import com.bosch.mome.cdl.sdk.dongle.requests.EstablishConnectionCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;

import javax.inject.Inject;

public class ManageConnectionBaseState implements IConnectedVellerenBaseState{

    @Inject
    VinReader vinReader;
    @Inject
    DrivingProvider drivingProvider;
    @Inject
    ManualVinStatusProvider manualVinStatusProvider;
    @Inject
    LiveDongleProvider liveDongleProvider;

    /**
     * Read once at construction. It decides whether the VIN comes from the vehicle responses or
     * from the manual VIN provider.
     */
    final boolean obd2Used = new ObdRequestProvider().isObd2used(); 

    /**
     * Counts calls without an accepted VIN, including calls where no VIN was read at all; it is
     * reset on acceptance.
     */
    private int invalidVinCount = 0;

    /**
     * @param reqMgr
     *            - RequestLoopManager instance
     * @param iCallback
     *            - IConnectionStatusCallback instance
     */

    public ManageConnectionBaseState(RequestLoopManager reqMgr, IConnectionStatusCallback iCallback) {
        // Injection must come first, because every later use of the four injected fields depends
        // on it.
        SDK.getComponent(ConnectionStateComponent.class).inject(this);

        insideState = new ConnectionNotInitialized(iCallback);
        // Set up connection to Bluetooth dongle
        reqMgr.setUp(new EstablishConnectionCommand());
    }

    /**
     * Must be set through setNextBaseState before any sub-state reports an established connection,
     * because handleKeyBase then calls it.
     */
    private IConnectedVellerenBaseState nextBaseState;
    IManageConnectionInsideState insideState;

    @Override
    public void setNextBaseState(IConnectedVellerenBaseState nextState) {
        nextBaseState = nextState;
    }

    /**
     * @see IConnectedVellerenBaseState#handleKeyBase(String, DiagnosticState) will happen in any state: Check for state updates after
     *      connection with Bluetooth device establisehd, and forward to further handler, if connection is established.
     *
     */
    @Override
    public void handleKeyBase(String key, DiagnosticState servResp) {

        // When the sub-state handled the key, the new state it stored replaces it here, so each
        // transition swaps in a new sub-state object.
        if (insideState.handleKeyInManageConn(key, servResp)) {
            insideState = insideState.getNextInsideState();
        }

        // reset the manual VIN status once the connection has terminated
        if (insideState instanceof ConnectionTerminatedState) {
            // Clearing happens only when an identification pass is recorded and a manual VIN
            // exists. It also sets not-supported available and calls restartDiax.
            if (manualVinStatusProvider.readIdentPassStatus()
                    && manualVinStatusProvider.readManualVin() != null) {
                manualVinStatusProvider.clearAllStatus();
                VinReader.setNotSupportedAvailable(true);
                drivingProvider.restartDiax();
            }
        }
        if (insideState.connectionEstablished()) {
            nextBaseState.handleKeyBase(key, servResp);
        }

        String vin = vinReader.getVin(key, servResp);

        // a VIN containing blanks is accepted only after more than three attempts
        if (vin != null && (!vin.contains(" ") || invalidVinCount > 3)) {
            // Example: four calls in a row without an accepted VIN raise the count to 4. On the
            // fifth, 4 > 3, so a VIN with blanks is accepted and the count drops back to 0.
            invalidVinCount = 0; // reset
            // Only the first connection event is used, and errors are dropped. insideState is read
            // when the event arrives, and for OBD2 the VIN is read again from the reader.
            liveDongleProvider.checkVehicleConnectionStatus()
                    .take(1)
                    .single()
                    .subscribe(vehicleConnectionEvent -> {

                if (vehicleConnectionEvent.isConnected() != insideState.connectionEstablished()) {
                    if (obd2Used) {
                        liveDongleProvider.setupVehicleConnection(insideState.connectionEstablished(),
                                vinReader.getVin(key, servResp));
                    } else {
                        liveDongleProvider.setupVehicleConnection(insideState.connectionEstablished(),
                                manualVinStatusProvider.readManualVin());
                    }
                }
            }, error -> {
                // ignore
            });

            DongleManager.getInstance().setVehicleVin(
                    obd2Used ? vinReader.getVin(key, servResp) :
                            manualVinStatusProvider.readManualVin());
        } else {
            invalidVinCount++;
        }
    }
    /**
     * @see IConnectedVellerenBaseState#setVehicleStatus(String)
     * Manage connection is not responsible for getting connection status
     */
    @Override
    public void setVehicleStatus(String vehicleStatus) {
    }
}
