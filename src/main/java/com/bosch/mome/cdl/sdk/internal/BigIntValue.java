package com.bosch.mome.cdl.sdk.internal;

/**
 * A reserved byte range of a message, decoded as raw bytes like any octet parameter.
 */
public class BigIntValue extends ByteDataRecord {
}
