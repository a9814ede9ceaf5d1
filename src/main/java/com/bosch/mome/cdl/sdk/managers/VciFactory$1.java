/*
 * A secured dongle connection that mirrors its lifecycle into the live dongle provider's
 * connection state and feeds VciFactory's consecutive error count. VciFactory wraps each new
 * dongle connection in it before handing it to LeopardVci. A successful connect sets CONNECTED and
 * resets the count, a failed one maps the exception to an error state and rethrows it, and
 * disconnect sets DISCONNECTED.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.android.mome.SecuredConnectionCallback;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.internal.AbstractVciDevice;
import com.bosch.mome.cdl.sdk.internal.ConnectionException;
import com.bosch.mome.cdl.sdk.internal.DetectionException;
import com.bosch.mome.cdl.sdk.internal.DongleException;
import com.bosch.mome.cdl.sdk.internal.LeopardSecuredConnection;

import timber.log.Timber;

public class VciFactory$1 extends LeopardSecuredConnection {
    private LiveDongleProvider dongleProvider;
    private VciFactory factory;

    VciFactory$1(VciFactory factory, AbstractVciDevice device, byte[] idBytes, SecuredConnectionCallback callback) {
        super(device, idBytes, callback);
        this.factory = factory;
        // The dongle provider is looked up from the SDK component once, at construction, and
        // reused for every state change.
        this.dongleProvider = SDK.getComponent(LiveDongleComponent.class).provide();
    }

    @Override
    public void connect()
            throws
            ConnectionException {
        try {
            super.connect();
            this.dongleProvider.setConnectionState(DongleConnectionState.CONNECTED);
            VciFactory.access$700();
            return;
        } catch (ConnectionException cause) {
            if ((cause instanceof DongleException)) {
                // The message checks run in order, so a message that contains both "Authentication
                // failed" and "MAC" becomes ERROR_WRONG_PIN.
                if ((cause.getMessage().contains("Wrong pin")) || (cause.getMessage().contains("Authentication failed"))) {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR_WRONG_PIN);
                } else if (cause.getMessage().contains("Authentication skipped")) {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR_GET_KEYS);
                } else if (cause.getMessage().contains("MAC")) {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR_DONGLE_MAC);
                } else if (cause
                        .getMessage().contains("certificate")) {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR_DONGLE_CERTIFICATE);
                } else {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR);
                }
            } else {
                // For other connection failures, only the wrapped cause decides the state. A
                // DetectionException gives ERROR_CAN_BUS; anything else gives ERROR_VCI, the only
                // case that adds to the error count VciFactory.createReporter throttles on.
                if ((cause.getCause() instanceof DetectionException)) {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR_CAN_BUS);
                    Timber.e(cause, "VciFactory canBus");
                } else {
                    this.dongleProvider.setConnectionState(DongleConnectionState.ERROR_VCI);
                    VciFactory.consecutiveErrorCount++;
                }
            }
            // Every failure is rethrown after its state is set, so callers still see the original
            // exception.
            throw cause;
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // DISCONNECTED is set only after the parent disconnect returns.
        this.dongleProvider.setConnectionState(DongleConnectionState.DISCONNECTED);
    }

    @Override
    public String getAddress() {
        return super.getAddress();
    }
}
