package com.bosch.mome.cdl.sdk.internal;

/**
 * A pair of {@link String} values with "label" and "detail".
 */
public class ErrorWithDetail extends DtcRequest {

    String detail = null;

    /**
     * Creates a new key-value pair
     */
    public ErrorWithDetail(String label, String detail) {
        // The label goes to DtcRequest; detail is stored as passed, which may be null.
        super(label);
        this.detail = detail;
    }
}
