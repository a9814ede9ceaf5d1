/*
 * Abstract stream-channel device that reports its connection type and address string, and converts
 * that address into a raw byte array.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.DeviceInfo.ConnectionType;

public abstract class AbstractVciDevice implements StreamChannel {

    public abstract ConnectionType getProtocolType();

    public abstract String getAddress();

    public byte[] getAddressBytes() {
        String s = getAddress();
        s = s.replace(':', ' ');
        ByteBuffer2 b = new ByteBuffer2(s);
        // Copies exactly length bytes, because the buffer's backing array may be longer.
        byte[] data = new byte[b.length];
        System.arraycopy(b.data, 0, data, 0, b.length);
        return data;
    }

}
