/*
 * Holds a protocol together with either a list of items or a byte buffer; each constructor sets
 * the unused one to null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class RequestData {
    Protocol2 source;
    ArrayList items;
    ByteBuffer2 value;

    public RequestData(Protocol2 source, ArrayList items) {
        this.source = source;
        this.items = items;
        this.value = null;
    }

    public RequestData(Protocol2 source, ByteBuffer2 value) {
        this.source = source;
        this.items = null;
        this.value = value;
    }
}
