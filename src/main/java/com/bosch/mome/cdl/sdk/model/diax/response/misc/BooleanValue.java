/*
 * Holds a decoded on/off status and a flag telling callers the source value could not be read, in
 * which case status stays at its default false.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

public class BooleanValue {
    boolean status;
    boolean isMissing;

    BooleanValue() {}

    public boolean getStatus() {
        return status;
    }

    public boolean isMissing() {
        return isMissing;
    }

    public void setIsMissing(boolean isMissing) {
        this.isMissing = isMissing;
    }
}
