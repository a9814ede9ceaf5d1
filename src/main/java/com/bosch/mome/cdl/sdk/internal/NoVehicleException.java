/*
 * Checked exception whose message names the VIN that has no matching vehicle in the garage.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * This is an Exception
 */
public class NoVehicleException extends Exception {

    public NoVehicleException(String vin) {
        super("No vehicle with VIN " + vin + " in garage!");
    }

}
