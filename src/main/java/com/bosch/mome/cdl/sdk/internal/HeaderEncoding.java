/*
 * Names the HTTP header that carries an encoding; DEFAULT has a null header name.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum HeaderEncoding {
    DEFAULT(null),
    CONTENT_ENCODING("Content-Encoding"),
    TRANSFER_ENCODING("Transfer-Encoding");

    public String headerName;

    HeaderEncoding(String headerName) {
        this.headerName = headerName;
    }
}
