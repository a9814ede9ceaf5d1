/*
 * Among the sub-states here, the only one whose connectionEstablished returns true, which lets
 * ManageConnectionBaseState forward keys onward. notifyUser ignores the status and logs the class
 * name.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;

import timber.log.Timber;

public class CLLConnectedState extends BaseConnectionState {

    @Override
    public boolean connectionEstablished() {
        return true;
    }

    protected CLLConnectedState(IConnectionStatusCallback iConnStatusCallbacks) {
        super(iConnStatusCallbacks);
    }

    @Override
    public void notifyUser(String status) {
        Timber.d(toString());
    }

}
