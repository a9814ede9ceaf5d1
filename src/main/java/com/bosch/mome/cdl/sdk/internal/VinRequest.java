/*
 * Captures the stored VIN once, at construction. The field is final, so later changes to the
 * results are not seen by this request.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Request for the VIN of the given ECU, answered from the VIN the detector stored in the results.
 */
public class VinRequest extends DtcRequest {
    final String vin;

    public VinRequest(String ecuName, ResultStore results) {
        super(ecuName);
        // null until a VIN was detected
        this.vin = results.getStringValue("vin");
    }
}
