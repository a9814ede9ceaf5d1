/*
 * Keeps a number and a missing flag behind a package-private constructor and fields, so only code
 * in this package creates or fills it; doubleValue ignores the flag, so check isMissing first.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

/**
 * A DiaX "numbervalue" read as double. ValueDeserializer fills v, or marks the value missing.
 */
public class Value {
    double v;
    /**
     * Set when the input held no numbervalue; v is then -10000.
     */
    boolean isMissing;

    Value() {}

    public double doubleValue() {
        return v;
    }

    public boolean isMissing() {
        return isMissing;
    }

    public void setIsMissing(boolean isMissing) {
        this.isMissing = isMissing;
    }
}
