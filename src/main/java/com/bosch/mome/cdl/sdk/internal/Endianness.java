/*
 * Byte orders that IntDecoder accepts when decoding multi-byte fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum  Endianness {
	BIG_ENDIAN, LITTLE_ENDIAN
}
