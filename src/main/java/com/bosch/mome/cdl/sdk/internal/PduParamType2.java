/*
 * Parameter kinds: signed and unsigned 8-, 16- and 32-bit numbers, plus three field kinds.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum PduParamType2 {
	PDU_PT_UNUM8,
	PDU_PT_SNUM8,
	PDU_PT_UNUM16,
	PDU_PT_SNUM16,
	PDU_PT_UNUM32,
	PDU_PT_SNUM32,
	PDU_PT_BYTEFIELD,
	PDU_PT_STRUCTFIELD,
	PDU_PT_LONGFIELD
}
