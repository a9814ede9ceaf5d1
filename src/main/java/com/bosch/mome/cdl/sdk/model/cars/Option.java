/*
 * Pairs an option code with its display text; the code identifies the choice, the value is only
 * what is shown, and both stay null until set.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;

/**
 * One choice offered by the vehicle identification: its code and the text shown for it.
 */
public class Option {
    @Expose
    private String code;

    @Expose
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
