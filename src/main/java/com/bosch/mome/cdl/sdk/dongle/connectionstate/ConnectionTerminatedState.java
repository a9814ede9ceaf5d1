/*
 * Sub-state picked for progress 6. When ManageConnectionBaseState enters it, the manual VIN status
 * may be cleared. It reports no connection, and notifyUser only logs the class name.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;

import timber.log.Timber;

public class ConnectionTerminatedState extends BaseConnectionState {

    protected ConnectionTerminatedState(IConnectionStatusCallback iConnStatusCallbacks) {
        super(iConnStatusCallbacks);
    }

    /** {@inheritDoc} */
    @Override
    public boolean connectionEstablished() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void notifyUser(String status) {
        Timber.d(toString());
    }
}
