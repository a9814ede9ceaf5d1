/*
 * Wraps an ECU name as a DtcRequest, passing the label straight to the parent constructor.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Request naming the ECU whose list (actual values, actuators) is asked for.
 */
public class LabeledValue extends DtcRequest {

    public LabeledValue(String label) {
        super(label);
    }
}
