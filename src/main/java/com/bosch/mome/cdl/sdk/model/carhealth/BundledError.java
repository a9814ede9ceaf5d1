/*
 * Holds three Error references in public final fields: a base error plus a first and a last one.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

/**
 * DataClass for grouping errors and error info.
 */
public class BundledError {
    public final Error baseError;
    public final Error lastError;
    public final Error firstError;

    /**
     * Arguments arrive as base, first, last, while the fields are declared as base, last, first.
     */
    public BundledError(Error baseError, Error firstError, Error lastError) {
        this.baseError = baseError;
        this.lastError = lastError;
        this.firstError = firstError;
    }
}
