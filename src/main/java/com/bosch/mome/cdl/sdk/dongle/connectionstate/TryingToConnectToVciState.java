/*
 * Sub-state picked for progress 1. It reports no established connection, so keys are not yet
 * forwarded, and notifyUser only logs the class name.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;

import timber.log.Timber;

public class TryingToConnectToVciState extends BaseConnectionState {

    protected TryingToConnectToVciState(IConnectionStatusCallback iConnStatusCallbacks) {
        super(iConnStatusCallbacks);
    }

    @Override
    public boolean connectionEstablished() {
        return false;
    }

    @Override
    public void notifyUser(String status) {
        Timber.d(toString());
    }
}
