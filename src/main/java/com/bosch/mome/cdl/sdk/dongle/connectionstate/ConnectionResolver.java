/*
 * Maps a "progress" service response to a fresh connection sub-state wrapped in a
 * ConnectionResult, which BaseConnectionState uses to move forward. Any other key, a null progress
 * value or a value with no mapping yields an unhandled result, so the caller keeps its current
 * state.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;

/**
 * Connection resolver class
 */
public class ConnectionResolver {

    /**
     * Handle connection state setup
     * 
     * @param key
     *            key
     * @param data
     *            data
     * @param statusCallback
     *            connection status callback
     * @return connection handled result
     */
    public static ConnectionResult handleConnectionStateSetup(String key, DiagnosticState data,
            IConnectionStatusCallback statusCallback) {
        // Only the progress key can trigger a transition; every other key falls through to the
        // unhandled result.
        if ("progress".equals(key)) {
            Number progress = data.getIntegerValue("progress");

            // When getIntegerValue yields null, no branch is tried and the unhandled result is
            // returned.
            if (progress != null) {
                if (progress.intValue() == 0) {
                    ConnectionNotInitialized notInitialized = new ConnectionNotInitialized(statusCallback);
                    return new ConnectionResult(notInitialized);
                } else if (progress.intValue() == 1) {
                    TryingToConnectToVciState tryingToConnectToVci = new TryingToConnectToVciState(statusCallback);
                    return new ConnectionResult(tryingToConnectToVci);
                } else if (progress.intValue() == 2) {
                    VCIConnectedState vciConnected = new VCIConnectedState(statusCallback);
                    return new ConnectionResult(vciConnected);
                } else if (progress.intValue() == 4 || progress.intValue() == 5) {
                    CLLConnectedState cllConnected = new CLLConnectedState(statusCallback);
                    return new ConnectionResult(cllConnected);
                } else if (progress.intValue() == 6) {
                    ConnectionTerminatedState connectionTerminated = new ConnectionTerminatedState(statusCallback);
                    return new ConnectionResult(connectionTerminated);
                }
            }
        }
        return new ConnectionResult();
    }
}
