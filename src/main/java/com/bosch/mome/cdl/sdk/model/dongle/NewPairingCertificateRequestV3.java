/*
 * Holds a request body of nine strings set once by the constructor and read through getters only.
 * It carries the dongle's signature, nonce, public key, MAC, PIN and serial number, the app's
 * public key, and the phone's OS version and model. Unlike NewPairingCertificateRequest it has no
 * dongle certificate or passkey field. Nothing here checks the values, so null or empty strings
 * are kept as given.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

import com.google.gson.annotations.Expose;

/**
 * Asks the backend for a pairing certificate for a dongle that sent a short certificate, in its three sections.
 */
public class NewPairingCertificateRequestV3 {
    @Expose
    private String dongleSignature;

    @Expose
    private String dongleNonce;

    @Expose
    private String donglePublicKey;

    @Expose
    private String dongleMac;

    @Expose
    private String donglePin;

    @Expose
    private String dongleSerialNumber;

    @Expose
    private String appPublicKey;

    @Expose
    private String phoneOsVersion;

    @Expose
    private String phoneModel;

    /**
     * All nine parameters are Strings, so swapping two, for instance dongleMac and donglePin,
     * still compiles and sends wrong values; callers must keep exactly this parameter order.
     */
    public NewPairingCertificateRequestV3(String dongleSignature, String dongleNonce, String donglePublicKey,
                                          String dongleMac, String donglePin, String dongleSerialNumber,
                                          String appPublicKey, String phoneOsVersion, String phoneModel) {
        this.dongleSignature = dongleSignature;
        this.dongleNonce = dongleNonce;
        this.donglePublicKey = donglePublicKey;
        this.dongleMac = dongleMac;
        this.donglePin = donglePin;
        this.dongleSerialNumber = dongleSerialNumber;
        this.appPublicKey = appPublicKey;
        this.phoneOsVersion = phoneOsVersion;
        this.phoneModel = phoneModel;
    }

    public String getDongleSignature() {
        return dongleSignature;
    }

    public String getDongleNonce() {
        return dongleNonce;
    }

    public String getDonglePublicKey() {
        return donglePublicKey;
    }

    public String getDongleMac() {
        return dongleMac;
    }

    public String getDonglePin() {
        return donglePin;
    }

    public String getDongleSerialNumber() {
        return dongleSerialNumber;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getPhoneOsVersion() {
        return phoneOsVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }
}
