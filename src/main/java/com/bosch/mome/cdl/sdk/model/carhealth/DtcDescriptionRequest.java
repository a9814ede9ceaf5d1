/*
 * Holds the one trouble code whose descriptions are asked for; code is null until setCode is
 * called.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.google.gson.annotations.Expose;

/**
 * Asks for the descriptions of one trouble code.
 */
public class DtcDescriptionRequest {
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
