/*
 * Gson-filled pairing of one code with an array of Dtc descriptions. It exposes getters only.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.google.gson.annotations.Expose;

public class DtcContainer {
    @Expose
    private String code;
    @Expose
    private Dtc[] descriptions;

    public String getCode() {
        return code;
    }

    public Dtc[] getDescriptions() {
        return descriptions;
    }
}
