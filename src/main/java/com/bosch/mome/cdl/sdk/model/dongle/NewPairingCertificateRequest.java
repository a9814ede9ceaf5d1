/*
 * Holds a request body whose five strings the constructor sets once; no setters follow, so every
 * value must be known when the request is built. It carries the app's MAC and public key plus the
 * dongle's certificate, MAC and pairing passkey. Nothing here checks them, so null or empty
 * strings are kept as given.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

import com.google.gson.annotations.Expose;

/**
 * Asks the backend for a pairing certificate for a dongle that sent its full certificate.
 */
public class NewPairingCertificateRequest {
    @Expose
    private String appMac;

    @Expose
    private String dongleCertificate;

    @Expose
    private String dongleMac;

    @Expose
    private String pairingPasskey;

    @Expose
    private String appPublicKey;

    public NewPairingCertificateRequest(String appMac, String dongleCertificate, String dongleMac, String pairingPasskey,
                                        String appPublicKey) {
        this.appMac = appMac;
        this.dongleCertificate = dongleCertificate;
        this.dongleMac = dongleMac;
        this.pairingPasskey = pairingPasskey;
        this.appPublicKey = appPublicKey;
    }

    public String getAppMac() {
        return appMac;
    }

    public String getDongleCertificate() {
        return dongleCertificate;
    }

    public String getDongleMac() {
        return dongleMac;
    }

    public String getPairingPasskey() {
        return pairingPasskey;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }
}
