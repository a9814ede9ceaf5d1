/*
 * A plain list of constants with no fields or methods; declaration order fixes each constant's
 * ordinal.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The kind of a decoded parameter's value in a ParamTree: none, a plain value, or a complex node
 * (a loop or a multiplexer) whose children hold the values.
 */
public enum ValueType {
    NONE, INTEGER, STRING, BYTEARRAY, UNKNOWN, COMPLEX_LOOP, COMPLEX_MUX
}
