/*
 * Names PDU communication phases, plus an UNDEFINED constant.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum PduCommPhase {
    PDU_PC_TIMING, PDU_PC_INIT, PDU_PC_COM, PDU_PC_ERRHDL, PDU_PC_BUSTYPE, PDU_PC_UNIQUE_ID, PDU_PC_TESTER_PRESENT, UNDEFINED
}
