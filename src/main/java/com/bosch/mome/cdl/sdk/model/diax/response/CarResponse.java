package com.bosch.mome.cdl.sdk.model.diax.response;

/**
 * In the implementations here, a missing response is never valid.
 */
public interface CarResponse {

    /**
     * @return true if value or other properties are missing
     */
    boolean isMissing();

    /**
     * @return false if:
     * <br>the response contains missing or error sign
     * <br>value from bus is out of range
     */
    boolean isValid();
}
