/*
 * Declares the hook the secured handshake calls to get a dongle's keys from its certificate and
 * MAC address; the call may time out.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Supplies the keys for a dongle, identified by its certificate and MAC address, during the
 * secured handshake.
 */
public interface KeyProvider {
    DongleKeys getKeys(byte[] dongleCertificate, byte[] dongleMAC) throws TimeoutException;
}
