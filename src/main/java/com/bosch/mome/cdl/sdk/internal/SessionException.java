/*
 * ValidationException subtype with a message only, declared by SessionFactory2.openSession for
 * session setup failures.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SessionException extends ValidationException {

    public SessionException(String msg) {
        super(msg);
    }

}
