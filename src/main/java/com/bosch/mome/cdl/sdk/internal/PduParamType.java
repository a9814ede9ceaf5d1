/*
 * Names PDU parameter types: signed and unsigned 8, 16 and 32-bit numbers, three field kinds and
 * UNDEFINED.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Parameter types for PDUs.
 */
public enum PduParamType {
    PDU_PT_UNUM8, PDU_PT_SNUM8, PDU_PT_UNUM16, PDU_PT_SNUM16, PDU_PT_UNUM32, PDU_PT_SNUM32, PDU_PT_BYTEFIELD, PDU_PT_STRUCTFIELD, PDU_PT_LONGFIELD, UNDEFINED
}
