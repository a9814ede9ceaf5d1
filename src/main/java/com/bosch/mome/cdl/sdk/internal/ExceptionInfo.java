package com.bosch.mome.cdl.sdk.internal;

/**
 * A checked exception that carries only a message and no cause.
 */
public class ExceptionInfo extends Exception {

    /**
     * Instantiates a new exception info.
     *
     * @param string the message
     */
    public ExceptionInfo(String string) {
        super(string);
    }

}
