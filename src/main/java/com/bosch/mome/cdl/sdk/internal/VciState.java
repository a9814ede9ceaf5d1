package com.bosch.mome.cdl.sdk.internal;

/**
 * Represents the states of the VCI.
 */
public enum VciState {
    /**
     * VCI is open and is in ready state for the communication
     * with ECU.
     *
     */
    PDU_MODST_READY,

    /**
     * VCI is not ready for the communication with ECU.
     *
     */
    PDU_MODST_NOT_READY,

    /**
     * VCI has no connection and state is closed for the communication
     * with ECU.
     *
     */
    PDU_MODST_NOT_AVAIL,

    /**
     * VCI is available but not yet open for the communication
     * with ECU.
     *
     */
    PDU_MODST_AVAIL

}
