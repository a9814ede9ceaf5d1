/*
 * Batch of CarHealthError entries under one timestamp, filled by Gson. getErrors returns the
 * stored array itself.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.google.gson.annotations.Expose;

/**
 * Collection of car health errors
 */
public class CarHealthErrorCollection {

    @Expose
    String timestamp;
    @Expose
    CarHealthError[] errors;

    public String getTimestamp() {
        return timestamp;
    }

    public CarHealthError[] getErrors() {
        return errors;
    }

}
