/*
 * Carries the two MAC address strings the lookup is keyed on, set only through the constructor;
 * nothing here checks their format.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

import com.google.gson.annotations.Expose;

/**
 * Asks the backend for the pairing certificate it already issued for this phone and dongle.
 */
public class CachedPairingCertificateRequest {
    @Expose
    private String appMac;

    @Expose
    private String dongleMac;

    public CachedPairingCertificateRequest(String appMac, String dongleMac) {
        this.appMac = appMac;
        this.dongleMac = dongleMac;
    }

    public String getAppMac() {
        return appMac;
    }

    public String getDongleMac() {
        return dongleMac;
    }
}
