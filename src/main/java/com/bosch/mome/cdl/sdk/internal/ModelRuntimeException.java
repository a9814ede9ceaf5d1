/*
 * The unchecked counterpart for model evaluation failures at run time, carrying a message and an
 * optional cause.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The diagnosis model could not be evaluated at run time (missing object, unsupported value).
 */
public class ModelRuntimeException extends RuntimeException {

    public ModelRuntimeException(String message) {
        super(message);
    }

    public ModelRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
