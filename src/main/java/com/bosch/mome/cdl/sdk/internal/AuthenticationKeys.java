package com.bosch.mome.cdl.sdk.internal;

/**
 * Holds pairing material fixed at construction, plus session, device and backup keys that stay
 * null until code in this package assigns them.
 */
public class AuthenticationKeys implements KeyBundle {



    final DataBuffer pairingCertificate;
    final DataBuffer productionPlantPublicKey;
    final DataBuffer pairingPublicKey;
    final DataBuffer pairingPrivateKey;
    final DataBuffer donglePassKey;

    DataBuffer sessionKey;
    DataBuffer deviceKey;
    DataBuffer backupKey;
    DataBuffer spareKey;


    /**
     * A null argument leaves its field null, and the matching getter then returns null instead of
     * throwing.
     */
    public AuthenticationKeys(byte[] pairingCertificate, byte[] productionPlantPublicKey, byte[] pairingPublicKey, byte[] pairingPrivateKey, byte[] donglePassKey){
        this.pairingCertificate = pairingCertificate != null ? new DataBuffer(pairingCertificate) : null;
        this.productionPlantPublicKey = productionPlantPublicKey != null ? new DataBuffer(productionPlantPublicKey) : null;
        this.pairingPublicKey = pairingPublicKey != null ? new DataBuffer(pairingPublicKey) : null;
        this.pairingPrivateKey = pairingPrivateKey != null ? new DataBuffer(pairingPrivateKey) : null;
        this.donglePassKey = donglePassKey != null ? new DataBuffer(donglePassKey) : null;
    }


    @Override
    public byte[] getPairingCertificate() {
        if(this.pairingCertificate!=null) {
            // Copies the first length bytes of data into a new array, so each call returns a fresh
            // array and edits by the caller never reach the stored buffer.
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
     * These getters are final, so subclasses cannot change how the later-assigned keys are handed
     * out; an unassigned key yields null.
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
     * Null-preserving wrap, matching what the constructor does per argument.
     */
    static DataBuffer wrapBytes(byte[] bytes) {
        if(bytes!=null) {
            return new DataBuffer(bytes);
        }

        return null;
    }

    /**
     * Same null-preserving copy as the getters, for any buffer.
     */
    static byte[] copyBytes(DataBuffer dataBuffer) {
        if(dataBuffer!=null) {
            byte[] b = new byte[dataBuffer.length];
            System.arraycopy(dataBuffer.data, 0, b, 0, dataBuffer.length);
            return b;
        }

        return null;
    }


}
