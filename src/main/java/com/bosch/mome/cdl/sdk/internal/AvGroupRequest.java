/*
 * Extends DtcRequest with the value ids, keeping the caller's array itself rather than a copy.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Request for a group of actual values of one ECU, named by their ids.
 */
public class AvGroupRequest extends DtcRequest {
    String[] ids;

    public AvGroupRequest(String ecuName, String[] ids) {
        super(ecuName);
        this.ids = ids;
    }
}
