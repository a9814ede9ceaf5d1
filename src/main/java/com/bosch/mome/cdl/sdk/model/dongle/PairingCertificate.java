/*
 * Holds two strings, the pairing id and the certificate content, filled by parsing or by the
 * setters; neither is checked, so either stays null when it is never set.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

import com.google.gson.annotations.Expose;

/**
 * The backend's pairing certificate: its id and its Base64 content.
 */
public class PairingCertificate {
    @Expose
    private String pairingId;

    @Expose
    private String content;

    public String getPairingId() {
        return pairingId;
    }

    public void setPairingId(String pairingId) {
        this.pairingId = pairingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
