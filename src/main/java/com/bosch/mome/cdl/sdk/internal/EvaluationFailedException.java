package com.bosch.mome.cdl.sdk.internal;

/**
 * A part of a formula gave no value, so the formula has none.
 */
public class EvaluationFailedException extends Exception {

    public EvaluationFailedException() {
        super();
    }
}
