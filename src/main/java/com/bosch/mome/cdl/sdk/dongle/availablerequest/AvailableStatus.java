package com.bosch.mome.cdl.sdk.dongle.availablerequest;

public enum AvailableStatus {
    AVAILABLE, // request send and response with data received
    NOT_AVAILABLE, // request send but response not received
    /**
     * CheckFuelValue never assigns this. There, any status other than AVAILABLE, including this
     * one, skips the probe.
     */
    NOT_CHECKED
}
