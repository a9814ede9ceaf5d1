/*
 * Holds a bundle of pairing and authentication key material as ByteBuffer2 wrappers and hands it
 * out only as fresh byte arrays. The constructor wraps the five pairing inputs once; three further
 * key slots start empty and can be assigned by code in the same package. Every getter follows one
 * pattern: return null when the slot is null, otherwise allocate a new array of the buffer's
 * length and copy into it. The static helpers wrapBytes and copyBytes apply the same
 * null-preserving wrap and copy to arbitrary buffers.
 */
package com.bosch.mome.cdl.sdk.internal;

public class AuthenticationKeys implements KeyBundle {



    /**
     * These five are fixed at construction; each is null when its constructor argument was null.
     */
    final ByteBuffer2 pairingCertificate;
    final ByteBuffer2 productionPlantPublicKey;
    final ByteBuffer2 pairingPublicKey;
    final ByteBuffer2 pairingPrivateKey;
    final ByteBuffer2 donglePassKey;

    /**
     * Not set anywhere in this class, so these stay null, and their getters return null, until
     * same-package code assigns them.
     */
    ByteBuffer2 sessionKey;
    ByteBuffer2 deviceKey;
    ByteBuffer2 backupKey;
    ByteBuffer2 spareKey;


    /**
     * A null argument is kept as null rather than wrapped, so the matching getter later returns
     * null instead of an empty array.
     */
    public AuthenticationKeys(byte[] pairingCertificate, byte[] productionPlantPublicKey, byte[] pairingPublicKey, byte[] pairingPrivateKey, byte[] donglePassKey){
        this.pairingCertificate = pairingCertificate != null ? new ByteBuffer2(pairingCertificate) : null;
        this.productionPlantPublicKey = productionPlantPublicKey != null ? new ByteBuffer2(productionPlantPublicKey) : null;
        this.pairingPublicKey = pairingPublicKey != null ? new ByteBuffer2(pairingPublicKey) : null;
        this.pairingPrivateKey = pairingPrivateKey != null ? new ByteBuffer2(pairingPrivateKey) : null;
        this.donglePassKey = donglePassKey != null ? new ByteBuffer2(donglePassKey) : null;
    }


    @Override
    public byte[] getPairingCertificate() {
        if(this.pairingCertificate!=null) {
            // Copies exactly length bytes from index 0 of data, so a buffer with length 32 yields
            // a new 32-byte array; changing that array leaves the stored key untouched.
            byte[] b = new byte[this.pairingCertificate.length];
            System.arraycopy(this.pairingCertificate.data, 0, b, 0, this.pairingCertificate.length);
            return b;
        }

        return null;
    }

    @Override
    public byte[] getProductionPlantPublicKey() {
        if(this.productionPlantPublicKey!=null) {
            byte[] b = new byte[this.productionPlantPublicKey.length];
            System.arraycopy(this.productionPlantPublicKey.data, 0, b, 0, this.productionPlantPublicKey.length);
            return b;
        }

        return null;
    }

    @Override
    public byte[] getPairingPublicKey() {
        if(this.pairingPublicKey!=null) {
            byte[] b = new byte[this.pairingPublicKey.length];
            System.arraycopy(this.pairingPublicKey.data, 0, b, 0, this.pairingPublicKey.length);
            return b;
        }

        return null;
    }

    @Override
    public byte[] getPairingPrivateKey() {
        if(this.pairingPrivateKey!=null) {
            byte[] b = new byte[this.pairingPrivateKey.length];
            System.arraycopy(this.pairingPrivateKey.data, 0, b, 0, this.pairingPrivateKey.length);
            return b;
        }

        return null;
    }

    @Override
    public byte[] getDonglePassKey() {
        if(this.donglePassKey != null) {
            byte[] b = new byte[this.donglePassKey.length];
            System.arraycopy(this.donglePassKey.data, 0, b, 0, this.donglePassKey.length);
            return b;
        }

        return null;
    }

    /**
     * Unlike the interface getters above, these three are final, so subclasses cannot alter how
     * the mutable keys are exposed.
     */
    public final byte[] getSessionKey() {
        if(this.sessionKey != null) {
            byte[] b = new byte[this.sessionKey.length];
            System.arraycopy(this.sessionKey.data, 0, b, 0, this.sessionKey.length);
            return b;
        }

        return null;
    }

    public final byte[] getDeviceKey() {
        if(this.deviceKey != null) {
            byte[] b = new byte[this.deviceKey.length];
            System.arraycopy(this.deviceKey.data, 0, b, 0, this.deviceKey.length);
            return b;
        }

        return null;
    }

    public final byte[] getBackupKey() {
        if(this.backupKey != null) {
            byte[] b = new byte[this.backupKey.length];
            System.arraycopy(this.backupKey.data, 0, b, 0, this.backupKey.length);
            return b;
        }

        return null;
    }

    /**
     * Passes null through, so callers can wrap optional key bytes without a separate null check.
     */
    static ByteBuffer2 wrapBytes(byte[] bytes) {
        if(bytes!=null) {
            return new ByteBuffer2(bytes);
        }

        return null;
    }

    /**
     * Uses the same null-or-copy logic as the getters, returning a new array of dataBuffer.length
     * bytes.
     */
    static byte[] copyBytes(ByteBuffer2 dataBuffer) {
        if(dataBuffer!=null) {
            byte[] b = new byte[dataBuffer.length];
            System.arraycopy(dataBuffer.data, 0, b, 0, dataBuffer.length);
            return b;
        }

        return null;
    }


}
