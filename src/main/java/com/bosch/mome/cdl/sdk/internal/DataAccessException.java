package com.bosch.mome.cdl.sdk.internal;

/**
 * Checked exception for data-access failures, with or without a causing exception attached.
 */
public class DataAccessException extends Exception {
    public DataAccessException(String msg, Exception error) {
        super(msg, error);
    }

    public DataAccessException(String msg){
        super(msg);
    }
}
