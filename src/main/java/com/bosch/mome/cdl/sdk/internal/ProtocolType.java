/*
 * Gives each protocol configuration a numeric code, which code in this package reads through the
 * code field; 0x02 is skipped.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum ProtocolType {
    NOT_CONFIGURED(0x00), UDS_KWP(0x01), OBDII(0x03), VAG_TP20(0x04), TRANSPARENT(0x05);
    
    int code;
    
    ProtocolType(int code) {
        this.code = code;
    }
}
