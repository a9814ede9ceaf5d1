package com.bosch.mome.cdl.sdk.dongle.connectionstate;

/**
 * Connection states which can be consumed by outside
 */
public enum DongleConnectionState {
    /** Connection not paired */
    NOT_PAIRED,
    /** Connection connecting */
    CONNECTING,
    /** Connection disconnected */
    DISCONNECTED,
    /** Connection has latest service keys for wake up & OKE */
    CONNECTED,
    /**
     * An issue states you did not set up the certificate for a dongle. Please double check that you
     * created a cloud certificate and put it in your {@code mome_sdk.properties}.
     */
    ERROR_DONGLE_CERTIFICATE,
    ERROR_DONGLE_MAC,
    /**
     * Indicates issues with establishing the initial connection to the dongle and getting newest
     * service keys.
     */
    ERROR_GET_KEYS,
    /**
     * Indicates that dongle was reset too often or is compromised. Helps with default PIN protection.
     */
    ERROR_WRONG_PIN,
    /**
     * CANBus is not active, means either OBDII connecting cable not connected, ignition is off or no
     * car connected to dongle.
     */
    ERROR_CAN_BUS,
    /** No BLE connection found, device is not in range or is broken. */
    ERROR_VCI,
    /** Unknown error */
    ERROR
}
