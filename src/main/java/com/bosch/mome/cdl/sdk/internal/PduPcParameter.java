/*
 * Lists seven PDU_PC_ parameter kinds; adding, removing or reordering constants changes their
 * ordinal values.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum PduPcParameter {

	/**
	 * PduPcParameter.
	 */
	PDU_PC_TIMING,
	/**
	 * PduPcParameter.
	 */
	PDU_PC_INIT,
	/**
	 * PduPcParameter.
	 */
	PDU_PC_COM,
	/**
	 * PduPcParameter.
	 */
	PDU_PC_ERRHDL,
	/**
	 * PduPcParameter.
	 */
	PDU_PC_BUSTYPE,
	/**
	 * PduPcParameter.
	 */
	PDU_PC_UNIQUE_ID,
	/**
	 * PduPcParameter.
	 */
	PDU_PC_TESTER_PRESENT;
}
