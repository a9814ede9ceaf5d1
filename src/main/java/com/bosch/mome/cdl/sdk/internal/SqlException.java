/*
 * Checked exception carrying a message and, optionally, its underlying cause.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SqlException extends Exception {

    public SqlException(String message) {
        super(message);
    }

    public SqlException(String message, Throwable e) {
        super(message, e);
    }
}
