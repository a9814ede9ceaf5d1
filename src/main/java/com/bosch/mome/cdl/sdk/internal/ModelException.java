/*
 * A checked exception meaning the diagnosis model lacks something a step needs, or a lower layer
 * failed during evaluation; it carries a message, a cause or both.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The diagnosis model (the content of a variant) is missing something a step needs, or a lower
 * layer failed while the model was evaluated.
 */
public class ModelException extends Exception {

    public ModelException(String message) {
        super(message);
    }

    public ModelException(Throwable cause) {
        super(cause);
    }

    public ModelException(String message, Throwable cause) {
        super(message, cause);
    }
}
