/*
 * A ModelException subtype with the two usual constructors: a message alone, or a message with the
 * underlying cause.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * An ECU answer or a template value could not be read as the DTC template describes it.
 */
public class ParseFailureException extends ModelException {

    public ParseFailureException(String message) {
        super(message);
    }

    public ParseFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
