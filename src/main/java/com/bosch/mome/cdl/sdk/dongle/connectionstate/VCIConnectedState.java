/*
 * Sub-state picked for progress 2. It still reports no established connection, and notifyUser logs
 * only the class name, ignoring the status.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;

import timber.log.Timber;

public class VCIConnectedState extends BaseConnectionState {

    protected VCIConnectedState(IConnectionStatusCallback iConnStatusCallbacks) {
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
