/*
 * Base dongle type that keeps a pairing certificate set after construction and supplies the
 * phone's MAC, while subclasses supply the dongle certificate and MAC.
 */
package com.bosch.mome.cdl.sdk.android.mome;

import com.bosch.mome.cdl.sdk.internal.ByteBuffer2;
import com.bosch.mome.cdl.sdk.internal.DongleKeys;
import com.bosch.mome.cdl.sdk.managers.MacAddressReader;

public abstract class MomeDongle implements DongleKeys {
    /**
     * Null until setPairingCertificate is called; getKeys in PairingCommunicator sets it once a
     * certificate is stored or fetched.
     */
    private byte[] pairingCertificate;

    public abstract ByteBuffer2 getDongleCertificate();

    public abstract ByteBuffer2 getDongleMAC();

    @Override
    public byte[] getPairingCertificate() {
        return this.pairingCertificate;
    }

    public void setPairingCertificate(byte[] pairingCertificate) {
        this.pairingCertificate = pairingCertificate;
    }

    public byte[] getPhoneMAC() {
        ByteBuffer2 macBuffer = new ByteBuffer2(MacAddressReader.getMacAddress());
        // Only the first length bytes of data are copied, so the result has the buffer's logical
        // size whatever the size of its backing array.
        byte[] bytes = new byte[macBuffer.length];
        System.arraycopy(macBuffer.data, 0, bytes, 0, macBuffer.length);
        return bytes;
    }
}
