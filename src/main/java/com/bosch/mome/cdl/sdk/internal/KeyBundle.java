/*
 * Supplies raw byte arrays for the pairing certificate and keys, the plant public key and the
 * dongle pass key.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface KeyBundle {
    public byte[] getPairingCertificate();

    public byte[] getPairingPublicKey();

    public byte[] getPairingPrivateKey();

    public byte[] getProductionPlantPublicKey();

    public byte[] getDonglePassKey();
}
