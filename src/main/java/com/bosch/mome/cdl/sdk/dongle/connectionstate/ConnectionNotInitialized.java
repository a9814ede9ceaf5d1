/*
 * Sub-state that ManageConnectionBaseState starts in and that ConnectionResolver picks for
 * progress 0. It reports no established connection, and notifyUser only logs the class name,
 * ignoring the status.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;

import timber.log.Timber;

public class ConnectionNotInitialized extends BaseConnectionState {

    protected ConnectionNotInitialized(IConnectionStatusCallback iConnStatusCallbacks) {
        super(iConnStatusCallbacks);
    }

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
