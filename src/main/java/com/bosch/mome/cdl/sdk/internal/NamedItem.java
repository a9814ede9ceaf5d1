/*
 * Passes the name to the DtcRequest constructor and adds no behavior of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedItem extends DtcRequest {

    public NamedItem(String name) {
        super(name);
    }
}
