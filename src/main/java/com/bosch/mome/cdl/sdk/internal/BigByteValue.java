package com.bosch.mome.cdl.sdk.internal;

/**
 * An integer parameter that adds nothing to DataElement; it is decoded the same way.
 */
public class BigByteValue extends DataElement {
}
