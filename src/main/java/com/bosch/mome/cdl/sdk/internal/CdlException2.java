/*
 * A checked exception with a message and an optional cause, so callers of the parser or evaluator
 * must handle it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * An expression or formula of the content could not be parsed or evaluated.
 */
public class CdlException2 extends Exception {

    public CdlException2(String message) {
        super(message);
    }

    public CdlException2(String message, Throwable cause) {
        super(message, cause);
    }
}
